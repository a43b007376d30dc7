// Stands in for the Baidu Map SDK's place (one row of a place search).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
    public boolean hasCaterDetails;
}
