/*
 * Holds the real-name verification record: the name, the id-card number and a state string, all
 * null until set.
 */
package com.peltavik.flasherrands.bean;

/**
 * 实名认证信息, state:1审核中
 */
public class IdCardInfo {

    private String name;
    private String idcard;
    /**
     * state is text, so it must be compared with equals.
     */
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
