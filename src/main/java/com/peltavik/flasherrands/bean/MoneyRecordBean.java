/*
 * Holds one fund record as strings: a state code, a money amount, pay_title and a time.
 */
package com.peltavik.flasherrands.bean;

/**
 * 资金记录, state:1充值 2消费 3退款 4提现
 */
public class MoneyRecordBean {

    /**
     * state arrives as text, so match it with equals against the codes noted above.
     */
    private String state;
    private String money;
    private String pay_title;
    private String time;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPay_title() {
        return pay_title;
    }

    public void setPay_title(String pay_title) {
        this.pay_title = pay_title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
