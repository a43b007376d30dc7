/*
 * Carries the fee breakdown shown after an order is placed: a title row, distance, time, a
 * moneycount total, an is value and a list of name/value rows. Every value is a string, so no
 * number parsing happens here.
 */
package com.peltavik.flasherrands.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单后的费用明细
 */
public class OrderMoneyBean implements Serializable {

    /**
     * A single name/value pair kept apart from the rows in data.
     */
    private DataBean title;
    private String distance;
    private String time;
    private String moneycount;
    private String is;
    private List<DataBean> data;

    public DataBean getTitle() {
        return title;
    }

    public void setTitle(DataBean title) {
        this.title = title;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoneycount() {
        return moneycount;
    }

    public void setMoneycount(String moneycount) {
        this.moneycount = moneycount;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Shared name/value row type. Serializing the outer class also serializes title and each entry
     * of data, which fails unless this class is Serializable. SonOnePrice.ListEntity extends it.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
