/*
 * Models the full detail of one errand order: top-level order fields, a person block (sid, photo,
 * nickname, mobile, hao, cha), two DescBean blocks for the buy and delivery ends, a MoneydescBean
 * fee breakdown, label names and goods strings. The breakdown's DataBean extends
 * OrderMoneyBean.DataBean, and that lets OrderMoneyInfoAdapter show its entries with
 * OrderInfoAdapter's row code. Every value is a string, so amounts and counts need parsing before
 * any arithmetic.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 跑腿订单详情
 */
public class OrderInfoDetails {

    private String id;
    /**
     * order_state is text, so it must be compared with equals.
     */
    private String order_state;
    private String sid;
    /**
     * Photo fields elsewhere in this app are paths turned into URLs by HttpConstant.getImgUrl
     * before loading.
     */
    private String photo;
    private String nickname;
    private String mobile;
    private String hao;
    private String cha;
    private String baojia;
    private String note;
    private String goods_money;
    /**
     * buydesc and putdesc share DescBean, so both ends carry the same picture, phone, address and
     * location fields.
     */
    private DescBean buydesc;
    private DescBean putdesc;
    /**
     * Null until set, so check it before reading its data list.
     */
    private MoneydescBean moneydesc;
    private List<LabBean> lab;
    /**
     * goods is a list of plain strings, not beans.
     */
    private List<String> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHao() {
        return hao;
    }

    public void setHao(String hao) {
        this.hao = hao;
    }

    public String getCha() {
        return cha;
    }

    public void setCha(String cha) {
        this.cha = cha;
    }

    public String getBaojia() {
        return baojia;
    }

    public void setBaojia(String baojia) {
        this.baojia = baojia;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    public DescBean getBuydesc() {
        return buydesc;
    }

    public void setBuydesc(DescBean buydesc) {
        this.buydesc = buydesc;
    }

    public DescBean getPutdesc() {
        return putdesc;
    }

    public void setPutdesc(DescBean putdesc) {
        this.putdesc = putdesc;
    }

    public MoneydescBean getMoneydesc() {
        return moneydesc;
    }

    public void setMoneydesc(MoneydescBean moneydesc) {
        this.moneydesc = moneydesc;
    }

    public List<LabBean> getLab() {
        return lab;
    }

    public void setLab(List<LabBean> lab) {
        this.lab = lab;
    }

    public List<String> getGoods() {
        return goods;
    }

    public void setGoods(List<String> goods) {
        this.goods = goods;
    }

    /**
     * Static nested type used for both buydesc and putdesc.
     */
    public static class DescBean {

        private String picture;
        private String phone;
        private String address;
        private String location;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    public static class MoneydescBean {

        private String every;
        private String moneycount;
        /**
         * These entries feed OrderMoneyInfoAdapter, whose constructor takes an ArrayList, so a
         * List from getData must be an ArrayList or be copied into one.
         */
        private List<DataBean> data;

        public String getEvery() {
            return every;
        }

        public void setEvery(String every) {
            this.every = every;
        }

        public String getMoneycount() {
            return moneycount;
        }

        public void setMoneycount(String moneycount) {
            this.moneycount = moneycount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Adds no fields of its own; its name and value accessors come from
         * OrderMoneyBean.DataBean, and being a subtype of it is what lets its list pass through
         * OrderInfoAdapter's wildcard constructor.
         */
        public static class DataBean extends OrderMoneyBean.DataBean {
        }
    }

    /**
     * LabBean holds only a name string.
     */
    public static class LabBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
