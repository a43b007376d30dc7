/*
 * Stores one withdrawal account as strings: its id, the act type, bank and account number, and the
 * holder's name, id-card number and mobile.
 */
package com.peltavik.flasherrands.bean;

/**
 * 银行卡/支付宝账号, act:1银行卡
 */
public class BankCardBean {

    private String id;
    /**
     * act is a String, so it must be checked against a type value with equals rather than ==.
     */
    private String act;
    /**
     * CashBean.BanksBean carries the same id, bank and account trio in reduced form.
     */
    private String bank;
    private String account;
    private String name;
    private String idcard;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
