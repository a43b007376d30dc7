/*
 * Holds cash money, money count, remaining money and freight for an order as four strings with
 * plain accessors. No conversion or check happens here, so a value may be null or non-numeric text
 * and callers must handle both.
 */
package com.peltavik.flasherrands.bean;

public class OrderInfoBean {

    private String cash_money;
    private String moneycount;
    private String remain_money;
    private String freight;

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCash_money() {
        return cash_money;
    }

    public void setCash_money(String cash_money) {
        this.cash_money = cash_money;
    }

    public String getMoneycount() {
        return moneycount;
    }

    public void setMoneycount(String moneycount) {
        this.moneycount = moneycount;
    }

    public String getRemain_money() {
        return remain_money;
    }

    public void setRemain_money(String remain_money) {
        this.remain_money = remain_money;
    }
}
