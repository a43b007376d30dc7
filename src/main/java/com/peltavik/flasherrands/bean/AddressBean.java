/*
 * Holds one saved address as plain strings: contact name and phone, city, an address with a
 * separate detail line, and latitude and longitude.
 */
package com.peltavik.flasherrands.bean;

/**
 * 常用地址
 */
public class AddressBean {

    private String name;
    private String address;
    private String city;
    /**
     * Coordinates are kept as text, so they must be parsed before any distance or map arithmetic.
     */
    private String latitude;
    private String longitude;
    private String phone;
    /**
     * Kept apart from address, so showing a full address means joining the two fields in the
     * caller.
     */
    private String detail_address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }
}
