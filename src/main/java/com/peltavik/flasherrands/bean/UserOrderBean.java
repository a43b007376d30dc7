/*
 * Flat profile record with id, photo, nickname, mobile, hao and cha, all strings. It shares the
 * first four fields with PaonanInfoBean but has no entry lists, and hao and cha here are single
 * values rather than lists.
 */
package com.peltavik.flasherrands.bean;

/**
 * 进行中订单的跑男
 */
public class UserOrderBean {

    private String id;
    private String photo;
    private String nickname;
    private String mobile;
    /**
     * Text, not a number; parse before any numeric comparison.
     */
    private String hao;
    private String cha;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
