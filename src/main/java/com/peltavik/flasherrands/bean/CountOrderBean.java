/*
 * Holds a distance and a time for an order, both unparsed strings, so any arithmetic on them needs
 * parsing first.
 */
package com.peltavik.flasherrands.bean;

public class CountOrderBean {

    private String distance;
    private String time;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
