/*
 * Represents one task the user has published. It pairs the task's own data (id, state, reward,
 * note, location and address, time fields) with the staff member linked to it: staff id, name,
 * photo, mobile and the hao and cha counts. Every field, counts and money included, is a String,
 * so numeric use needs parsing first.
 */
package com.peltavik.flasherrands.bean;

/**
 * 我发布的任务
 */
public class AlreadyPublish {

    private String id;
    /**
     * state is raw text that this class never interprets, so it must be compared with equals.
     */
    private String state;
    private String mobile;
    private String staff_id;
    /**
     * Photo fields elsewhere in this app are stored as paths and passed through
     * HttpConstant.getImgUrl before loading.
     */
    private String staff_photo;
    private String staff_name;
    /**
     * hao and cha have the same names as the counts UserOrderAdapter shows after the 好评 and 差评
     * labels.
     */
    private String hao;
    private String cha;
    private String time_over;
    /**
     * user_location and user_address are separate here; TaskAdapter shows HallTaskBean.ListBean's
     * matching pair concatenated.
     */
    private String user_location;
    private String user_address;
    private String money;
    private String note;
    /**
     * gettime has the same name as the HallTaskBean.ListBean field that TaskAdapter shows as a
     * number of hours.
     */
    private String gettime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_photo() {
        return staff_photo;
    }

    public void setStaff_photo(String staff_photo) {
        this.staff_photo = staff_photo;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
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

    public String getTime_over() {
        return time_over;
    }

    public void setTime_over(String time_over) {
        this.time_over = time_over;
    }

    public String getUser_location() {
        return user_location;
    }

    public void setUser_location(String user_location) {
        this.user_location = user_location;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getGettime() {
        return gettime;
    }

    public void setGettime(String gettime) {
        this.gettime = gettime;
    }
}
