/*
 * Carries one order's money, store, goods-file, distance and note fields, all as strings, through
 * plain getters and setters with no checks. It implements Serializable, so an instance can go
 * through Java object serialization; that works because every field is a String.
 */
package com.peltavik.flasherrands.bean;

import java.io.Serializable;

/**
 * No serial version id is declared, so the runtime derives one from the class shape; adding,
 * removing or renaming a field makes copies serialized before the change unreadable.
 */
public class BigOrderBean implements Serializable {

    private String id;
    private String collection;
    /**
     * Money amounts stay as text; callers must parse them before arithmetic and expect null when a
     * value was never set.
     */
    private String add_money;
    private String goods_money;
    private String note;
    /**
     * Public, so it can be written directly as well as through setPrice; both paths change the
     * same field.
     */
    public String price;
    /**
     * Starts as "0" rather than null and has no accessors, so code reads and writes this field
     * directly.
     */
    public String isQueren = "0";
    /**
     * Starts as "0", so getPut_time returns "0" rather than null until a value is set.
     */
    private String put_time = "0";
    /**
     * Store coordinates are text as well and must be parsed to numbers before any numeric use.
     */
    private String store_latitude;
    private String store_longitude;
    private String store_address;
    private String store_location;
    private String is_tpf;
    private String redbag_id;
    private String lab;

    /**
     * Goods files sit in three separate fields, not a list, so each slot has its own getter and
     * setter and any one may be null on its own.
     */
    private String goods_file1;
    private String distance;    // 距离
    private String goods_file2;
    private String goods_file3;
    private String store_picture;
    private String store_phone;


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_picture() {
        return store_picture;
    }

    public void setStore_picture(String store_picture) {
        this.store_picture = store_picture;
    }

    public String getGoods_file3() {
        return goods_file3;
    }

    public void setGoods_file3(String goods_file3) {
        this.goods_file3 = goods_file3;
    }

    public String getGoods_file2() {
        return goods_file2;
    }

    public void setGoods_file2(String goods_file2) {
        this.goods_file2 = goods_file2;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGoods_file1() {
        return goods_file1;
    }

    public void setGoods_file1(String goods_file1) {
        this.goods_file1 = goods_file1;
    }

    public String getLab() {
        return lab;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public String getRedbag_id() {
        return redbag_id;
    }

    public void setRedbag_id(String redbag_id) {
        this.redbag_id = redbag_id;
    }

    public String getIs_tpf() {
        return is_tpf;
    }

    public void setIs_tpf(String is_tpf) {
        this.is_tpf = is_tpf;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getAdd_money() {
        return add_money;
    }

    public void setAdd_money(String add_money) {
        this.add_money = add_money;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPut_time() {
        return put_time;
    }

    public void setPut_time(String put_time) {
        this.put_time = put_time;
    }

    public String getStore_latitude() {
        return store_latitude;
    }

    public void setStore_latitude(String store_latitude) {
        this.store_latitude = store_latitude;
    }

    public String getStore_longitude() {
        return store_longitude;
    }

    public void setStore_longitude(String store_longitude) {
        this.store_longitude = store_longitude;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_location() {
        return store_location;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }
}
