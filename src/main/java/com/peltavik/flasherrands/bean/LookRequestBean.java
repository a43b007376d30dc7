/*
 * Holds one request as three strings, tid, a money amount and a time, with no parsing or checks in
 * this class.
 */
package com.peltavik.flasherrands.bean;

/**
 * 跑男加赏金的请求
 */
public class LookRequestBean {

    private String tid;
    private String money;
    private String time;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
