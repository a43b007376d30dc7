/*
 * Holds one position as latitude and longitude strings, which must be parsed before any distance
 * or map calculation.
 */
package com.peltavik.flasherrands.bean;

public class NearManBean {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
