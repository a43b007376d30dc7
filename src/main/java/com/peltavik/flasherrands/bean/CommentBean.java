/*
 * Holds what a review screen needs about one person: photo, nickname, mobile, the hao and cha
 * counts, a key, an is_comments flag and a note, all as strings.
 */
package com.peltavik.flasherrands.bean;

/**
 * 评价
 */
public class CommentBean {

    private String photo;
    private String nickname;
    private String key;
    private String mobile;
    /**
     * hao and cha match the counts UserOrderAdapter shows after the 好评 and 差评 labels.
     */
    private String hao;
    private String cha;
    /**
     * is_comments is a string, not a boolean, so its value must be compared with equals.
     */
    private String is_comments;
    private String note;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getIs_comments() {
        return is_comments;
    }

    public void setIs_comments(String is_comments) {
        this.is_comments = is_comments;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
