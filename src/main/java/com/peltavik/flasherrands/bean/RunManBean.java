/*
 * Holds an order state, a key, a nickname and three string lists, s_jwd, staff_jwd and u_jwd,
 * through plain getters and setters.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

public class RunManBean {

    private String order_state;
    private String key;
    private String nickname;
    // 经纬度
    private List<String> s_jwd;
    /**
     * Like s_jwd, each list may be null or of any length; nothing here checks its size, so code
     * reading fixed indexes must check first.
     */
    private List<String> staff_jwd;
    private List<String> u_jwd;

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the stored list reference, so edits by the caller change this bean.
     */
    public List<String> getS_jwd() {
        return s_jwd;
    }

    public void setS_jwd(List<String> s_jwd) {
        this.s_jwd = s_jwd;
    }

    public List<String> getStaff_jwd() {
        return staff_jwd;
    }

    public void setStaff_jwd(List<String> staff_jwd) {
        this.staff_jwd = staff_jwd;
    }

    public List<String> getU_jwd() {
        return u_jwd;
    }

    public void setU_jwd(List<String> u_jwd) {
        this.u_jwd = u_jwd;
    }
}
