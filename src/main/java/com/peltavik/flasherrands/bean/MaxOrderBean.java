/*
 * Describes a batch of several orders: a sum string, the list of order ids, and two balance
 * strings, remain_money and cash_money.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 帮我送多个订单
 */
public class MaxOrderBean {

    private String sum;
    /**
     * Null until set, and an empty list is also possible, so callers must check before iterating.
     */
    private List<String> ids;
    private String remain_money;
    private String cash_money;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public String getRemain_money() {
        return remain_money;
    }

    public void setRemain_money(String remain_money) {
        this.remain_money = remain_money;
    }

    public String getCash_money() {
        return cash_money;
    }

    public void setCash_money(String cash_money) {
        this.cash_money = cash_money;
    }
}
