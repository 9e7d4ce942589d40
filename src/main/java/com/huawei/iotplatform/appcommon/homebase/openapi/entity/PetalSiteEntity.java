/*
 * Holds one place result as read from JSON: siteId, name, a formatted address, an aoiFlag, a
 * distance and a utcOffset, plus three nested objects. AddressDetail holds the administrative
 * parts of the address, Coordinate holds lat and lng, and Poi holds point-of-interest details.
 * fastjson can fill each value through its public field or through its setter, and both use the
 * same key. Nothing is computed or checked here. SearchRequestEntity reuses the nested Coordinate
 * type as its search location.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PetalSiteEntity {


    /**
     * Each address part is a plain string read from its own key and stays null when that key is
     * absent. No part is derived from another, so countryCode and country are filled independently
     * of each other.
     */
    public static class AddressDetail {
        /**
         * country code
         */
        @JSONField(name = "countryCode")
        public String countryCode;

        /**
         * country
         */
        @JSONField(name = "country")
        public String country;

        @JSONField(name = "adminArea")
        public String adminArea;

        @JSONField(name = "subAdminArea")
        public String subAdminArea;

        @JSONField(name = "tertiaryAdminArea")
        public String tertiaryAdminArea;

        public String getAdminArea() {
            return adminArea;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getSubAdminArea() {
            return subAdminArea;
        }

        public String getTertiaryAdminArea() {
            return tertiaryAdminArea;
        }

        public void setAdminArea(String adminArea) {
            this.adminArea = adminArea;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setSubAdminArea(String subAdminArea) {
            this.subAdminArea = subAdminArea;
        }

        public void setTertiaryAdminArea(String tertiaryAdminArea) {
            this.tertiaryAdminArea = tertiaryAdminArea;
        }
    }

    /**
     * lat and lng are primitive doubles, so a missing lat or lng key leaves 0.0, and that cannot
     * be told apart from a real zero coordinate. A missing location object leaves the enclosing
     * reference null instead.
     */
    public static class Coordinate {
        @JSONField(name = "lat")
        public double lat;
        @JSONField(name = "lng")
        public double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * poiTypes and hwPoiTypes are separate lists filled from their own keys, and either one stays
     * null, not empty, when its key is absent. phone and internationalPhone are likewise
     * independent strings, and neither is derived from the other.
     */
    public static class Poi {
        @JSONField(name = "poiTypes")
        public List<String> poiTypes;

        @JSONField(name = "hwPoiTypes")
        public List<String> hwPoiTypes;

        @JSONField(name = "phone")
        public String phone;

        @JSONField(name = "internationalPhone")
        public String internationalPhone;

        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "businessStatus")
        public String businessStatus;

        public String getBusinessStatus() {
            return businessStatus;
        }

        public List<String> getHwPoiTypes() {
            return hwPoiTypes;
        }

        public String getIcon() {
            return icon;
        }

        public String getInternationalPhone() {
            return internationalPhone;
        }

        public String getPhone() {
            return phone;
        }

        public List<String> getPoiTypes() {
            return poiTypes;
        }

        public void setBusinessStatus(String businessStatus) {
            this.businessStatus = businessStatus;
        }

        public void setHwPoiTypes(List<String> hwPoiTypes) {
            this.hwPoiTypes = hwPoiTypes;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInternationalPhone(String internationalPhone) {
            this.internationalPhone = internationalPhone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPoiTypes(List<String> poiTypes) {
            this.poiTypes = poiTypes;
        }
    }

    @JSONField(name = "siteId")
    public String siteId;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "formatAddress")
    public String formatAddress;

    /**
     * aoiFlag is a primitive boolean, so an absent aoiFlag key reads as false.
     */
    @JSONField(name = "aoiFlag")
    public boolean aoiFlag;

    /**
     * address, location and poi are null when their keys are missing, so a chained call such as
     * getAddress().getCountry() must check the outer reference first.
     */
    @JSONField(name = "address")
    public AddressDetail address;

    @JSONField(name = "location")
    public Coordinate location;

    /**
     * Time difference between UTC time zone
     */
    @JSONField(name = "utcOffset")
    public int utcOffset;

    /**
     * Like utcOffset above, distance is a primitive that defaults to zero when its key is absent,
     * so a zero value does not prove the key was sent.
     */
    @JSONField(name = "distance")
    public double distance;

    @JSONField(name = "poi")
    public Poi poi;

    /**
     * The accessors only read or replace the public fields and nothing is copied. A nested object
     * or list returned here is the same instance this entity holds, so changes made through it
     * show up here.
     */
    public AddressDetail getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public Coordinate getLocation() {
        return location;
    }

    /**
     * Site name
     */
    public String getName() {
        return name;
    }

    public Poi getPoi() {
        return poi;
    }

    public String getSiteId() {
        return siteId;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    /**
     * This boolean getter uses the is prefix, and fastjson maps it to the same aoiFlag property as
     * the field.
     */
    public boolean isAoiFlag() {
        return aoiFlag;
    }

    public void setAddress(AddressDetail address) {
        this.address = address;
    }

    public void setAoiFlag(boolean aoiFlag) {
        this.aoiFlag = aoiFlag;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public void setLocation(Coordinate location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }
}
