package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherCityInfo {

    @JSONField(name = "citycode")
    public String cityCode;

    @JSONField(name = "country")
    public String country;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "province")
    public String province;

    /**
     * Stored as given; nothing here checks it against a time zone database.
     */
    @JSONField(name = "timezone")
    public String timezone;

    /**
     * get city code
     *
     * @return String type
     */
    @JSONField(name = "citycode")
    public String getCityCode() {
        return cityCode;
    }

    /**
     * get country
     *
     * @return String type
     */
    @JSONField(name = "country")
    public String getCountry() {
        return country;
    }

    /**
     * get name
     *
     * @return String type
     */
    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    /**
     * get province
     *
     * @return String type
     */
    @JSONField(name = "province")
    public String getProvince() {
        return province;
    }

    /**
     * get time zone
     *
     * @return String type
     */
    @JSONField(name = "timezone")
    public String getTimezone() {
        return timezone;
    }

    /**
     * set city code
     *
     * @param cityCode city code to be set
     */
    @JSONField(name = "citycode")
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * set country
     *
     * @param country country to be set
     */
    @JSONField(name = "country")
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * set name
     *
     * @param name name to be set
     */
    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set province
     *
     * @param province province to be set
     */
    @JSONField(name = "province")
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * set time zone
     *
     * @param timezone time zone to be set
     */
    @JSONField(name = "timezone")
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
