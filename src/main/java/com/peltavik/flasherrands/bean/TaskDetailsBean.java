/*
 * Carries one task's details as flat strings. These are its state, the assigned staff member's id,
 * photo, name and phone with hao and cha values, and the task photo. They also include the user's
 * name, phone, address and location, a note, money, time_over and a task_list of strings. Nothing
 * is parsed or validated here, so numeric and time fields stay text until something converts them.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailsBean {

    /**
     * State is a string code, so comparisons against it must match the exact text sent.
     */
    private String state;
    private String staff_id;
    private String staff_photo;
    private String staff_name;
    private String staff_phone;
    /**
     * Here hao and cha are single strings. In PaonanInfoBean, by contrast, the counts live in
     * hao_num and cha_num and hao and cha are lists.
     */
    private String hao;
    private String cha;
    private String task_photo;
    private String user_name;
    private String user_phone;
    private String user_address;
    /**
     * Location is a separate string from user_address. No coordinate parsing happens here, so any
     * split into latitude and longitude is left to the reader.
     */
    private String user_location;
    private String note;
    private String money;
    private String time_over;
    /**
     * Starts null, not empty, until setTask_list is called, so iteration needs a null check.
     */
    private List<String> task_list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getStaff_phone() {
        return staff_phone;
    }

    public void setStaff_phone(String staff_phone) {
        this.staff_phone = staff_phone;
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

    public String getTask_photo() {
        return task_photo;
    }

    public void setTask_photo(String task_photo) {
        this.task_photo = task_photo;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_location() {
        return user_location;
    }

    public void setUser_location(String user_location) {
        this.user_location = user_location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime_over() {
        return time_over;
    }

    public void setTime_over(String time_over) {
        this.time_over = time_over;
    }

    public List<String> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<String> task_list) {
        this.task_list = task_list;
    }
}
