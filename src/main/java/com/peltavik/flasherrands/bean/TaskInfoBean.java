/*
 * Holds a money count and the user's cash and remaining amounts as strings, read and written
 * through plain accessors. Nothing parses or checks them, so callers convert the text and handle
 * null for any field never set.
 */
package com.peltavik.flasherrands.bean;

public class TaskInfoBean {

    private String moneycount;
    private String user_cash_money;
    private String user_remain_money;

    public String getMoneycount() {
        return moneycount;
    }

    public void setMoneycount(String moneycount) {
        this.moneycount = moneycount;
    }

    public String getUser_cash_money() {
        return user_cash_money;
    }

    public void setUser_cash_money(String user_cash_money) {
        this.user_cash_money = user_cash_money;
    }

    public String getUser_remain_money() {
        return user_remain_money;
    }

    public void setUser_remain_money(String user_remain_money) {
        this.user_remain_money = user_remain_money;
    }
}
