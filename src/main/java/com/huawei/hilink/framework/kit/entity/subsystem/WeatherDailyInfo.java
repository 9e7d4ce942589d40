/*
 * Holds one day of weather data that fastjson maps from lowercase keys such as maxtemp and
 * aqivalue into primitive fields. Because the fields are primitives, a key missing from the JSON
 * leaves 0 rather than null, so a missing value looks the same as a real zero. Each getter and
 * setter repeats its field's key.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherDailyInfo {
    @JSONField(name = "aqivalue")
    public int aqiValue;

    @JSONField(name = "maxtemp")
    public int maxTemp;

    @JSONField(name = "mintemp")
    public int minTemp;

    /**
     * Declared long, unlike the int fields, so values beyond the int range parse without overflow.
     */
    @JSONField(name = "publictime")
    public long publicTime;

    @JSONField(name = "weatherid")
    public int weatherId;

    @JSONField(name = "aqivalue")
    public int getAqiValue() {
        return aqiValue;
    }

    @JSONField(name = "maxtemp")
    public int getMaxTemp() {
        return maxTemp;
    }

    @JSONField(name = "mintemp")
    public int getMinTemp() {
        return minTemp;
    }

    @JSONField(name = "publictime")
    public long getPublicTime() {
        return publicTime;
    }

    @JSONField(name = "weatherid")
    public int getWeatherId() {
        return weatherId;
    }

    @JSONField(name = "aqivalue")
    public void setAqiValue(int aqiValue) {
        this.aqiValue = aqiValue;
    }

    @JSONField(name = "maxtemp")
    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    @JSONField(name = "mintemp")
    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    @JSONField(name = "publictime")
    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    @JSONField(name = "weatherid")
    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }
}
