/*
 * Describes one red packet: its id, money amount, meet_money amount, begin and end values and an
 * is_do value. Every field is a string, so nothing here checks that begin precedes end.
 */
package com.peltavik.flasherrands.bean;

/**
 * 红包
 */
public class RedPacketBean {

    private String id;
    private String money;
    private String meet_money;
    private String begin;
    private String end;
    /**
     * A string, not a boolean, so any check on it is a text comparison and "1" and "true" are
     * different values.
     */
    private String is_do;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMeet_money() {
        return meet_money;
    }

    public void setMeet_money(String meet_money) {
        this.meet_money = meet_money;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getIs_do() {
        return is_do;
    }

    public void setIs_do(String is_do) {
        this.is_do = is_do;
    }
}
