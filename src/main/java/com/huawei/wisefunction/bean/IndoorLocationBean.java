/*
 * Location bean for indoor positioning. It adds two site POI fields read from a Location's extras
 * to the latitude and longitude from LocationBean.
 */
package com.huawei.wisefunction.bean;

import android.location.Location;

import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 室内定位类
 *
 */
public class IndoorLocationBean extends LocationBean {
    private String sitePoiId;

    private String sitePoiType;

    public IndoorLocationBean() {
    }

    public IndoorLocationBean(Location location) {
        // Copies the coordinates through the inherited setters.
        this.setLat(location.getLatitude());
        this.setLon(location.getLongitude());
        SafeBundle bundle = new SafeBundle(location.getExtras());
        // A missing key gives an empty string rather than null, so getters return "" for a
        // location without these extras.
        sitePoiType = bundle.getString("sitePoiType", "");
        sitePoiId = bundle.getString("sitePoiId", "");
    }

    public String getSitePoiId() {
        return sitePoiId;
    }

    public String getSitePoiType() {
        return sitePoiType;
    }

    public IndoorLocationBean setSitePoiId(String sitePoiId) {
        this.sitePoiId = sitePoiId;
        return this;
    }

    public IndoorLocationBean setSitePoiType(String sitePoiType) {
        this.sitePoiType = sitePoiType;
        return this;
    }
}
