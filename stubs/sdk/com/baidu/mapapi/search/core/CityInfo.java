// Stands in for the Baidu Map SDK's city suggestion (a city where an ambiguous keyword was found).
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
