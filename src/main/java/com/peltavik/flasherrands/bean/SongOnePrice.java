/*
 * Holds only a single zong string, with no other state or logic.
 */
package com.peltavik.flasherrands.bean;

public class SongOnePrice {

    private String zong;

    public String getZong() {
        return zong;
    }

    public void setZong(String zong) {
        this.zong = zong;
    }
}
