/*
 * Holds one city record for weather data as five public string fields, each mapped by fastjson to
 * a lowercase JSON key such as citycode. The field and its getter and setter all carry the same
 * key, so reading and writing JSON use that key whichever member fastjson binds. Nothing is
 * checked or defaulted, so a key absent from the JSON leaves its field null.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherCityInfo {
    /**
     * 城市码
     */
    @JSONField(name = "citycode")
    public String cityCode;

    /**
     * 天气所在国家
     */
    @JSONField(name = "country")
    public String country;

    /**
     * 地名
     */
    @JSONField(name = "name")
    public String name;

    /**
     * 地名所在一级行政区划名称
     */
    @JSONField(name = "province")
    public String province;

    /**
     * 时区
     */
    @JSONField(name = "timezone")
    public String timezone;

    /**
     * Keep this name identical to the field's annotation so the getter, setter and field all map
     * to the one citycode key.
     */
    @JSONField(name = "citycode")
    public String getCityCode() {
        return cityCode;
    }

    @JSONField(name = "country")
    public String getCountry() {
        return country;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "province")
    public String getProvince() {
        return province;
    }

    @JSONField(name = "timezone")
    public String getTimezone() {
        return timezone;
    }

    @JSONField(name = "citycode")
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @JSONField(name = "country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "province")
    public void setProvince(String province) {
        this.province = province;
    }

    @JSONField(name = "timezone")
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
