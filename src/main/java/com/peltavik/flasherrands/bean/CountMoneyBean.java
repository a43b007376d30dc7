/*
 * Holds a single time value as a string, null until set.
 */
package com.peltavik.flasherrands.bean;

public class CountMoneyBean {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
