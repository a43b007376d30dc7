/*
 * Holds a wallet's sum, remaining and cash amounts as strings through plain getters and setters.
 * Nothing parses them, so callers convert the text and handle null for any amount never set.
 */
package com.peltavik.flasherrands.bean;

public class MywalletBean {

   private String sum_money;
   private String remain_money;
   private String cash_money;
    public String getCash_money() {
        return cash_money;
    }

    public void setCash_money(String cash_money) {
        this.cash_money = cash_money;
    }

    public String getRemain_money() {
        return remain_money;
    }

    public void setRemain_money(String remain_money) {
        this.remain_money = remain_money;
    }

    public String getSum_money() {
        return sum_money;
    }

    public void setSum_money(String sum_money) {
        this.sum_money = sum_money;
    }


}
