/*
 * One top-up option with an id, a money amount and a give amount, all held as unparsed strings.
 */
package com.peltavik.flasherrands.bean;

/**
 * 充值金额, give:赠送
 */
public class PayLabBean {

    private String id;
    /**
     * Parse before adding to give; joining the strings "50" and "5" would give "505".
     */
    private String money;
    private String give;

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

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }
}
