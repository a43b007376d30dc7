/*
 * Models the withdrawal screen's data: the user's payout accounts, each cut down to id, bank and
 * account, plus a money amount kept as a string.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 提现
 */
public class CashBean {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<BanksBean> banks;
    private String money;

    public List<BanksBean> getBanks() {
        return banks;
    }

    public void setBanks(List<BanksBean> banks) {
        this.banks = banks;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Static, so instances can be created without an enclosing CashBean.
     */
    public static class BanksBean {

        private String id;
        private String bank;
        private String account;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}
