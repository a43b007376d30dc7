/*
 * Holds a single weather description string for a city, null until set.
 */
package com.peltavik.flasherrands.bean;

public class CityWeatherBean {

    private String weather;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
