/*
 * Holds a token with the profile fields photo, nickname, name, mobile and num, all plain strings
 * with no checks.
 */
package com.peltavik.flasherrands.bean;

public class UserBean {

    /**
     * The token is stored as given; this class neither validates nor expires it, so nothing here
     * tells whether it is still valid.
     */
    private String token;
    private String photo;
    private String nickname;
    private String name;
    private String mobile;
    /**
     * Kept as text; parse before any arithmetic.
     */
    private String num;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
