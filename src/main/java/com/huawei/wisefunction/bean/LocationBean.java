/*
 * Holds a latitude and longitude together with the state, city and county names of the area, as
 * plain fields with accessors.
 */
package com.huawei.wisefunction.bean;

/**
 * A position with its administrative area, as reported to the cloud.
 */
public class LocationBean {
    /**
     * The coordinates default to 0.0 when unset. That is also a real position, so the coordinates
     * alone do not show whether they were set.
     */
    private double lat;

    private double lon;

    private String state;

    private String city;

    private String county;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
