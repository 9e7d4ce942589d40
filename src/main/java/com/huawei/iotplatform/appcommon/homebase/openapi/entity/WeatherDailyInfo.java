package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherDailyInfo {

    @JSONField(name = "aqivalue")
    public int aqiValue;

    /**
     * Nothing here checks that maxTemp is not below minTemp.
     */
    @JSONField(name = "maxtemp")
    public int maxTemp;

    @JSONField(name = "mintemp")
    public int minTemp;

    @JSONField(name = "publictime")
    public long publicTime;

    @JSONField(name = "weatherid")
    public int weatherId;

    /**
     * get AQI value
     *
     * @return int type
     */
    @JSONField(name = "aqivalue")
    public int getAqiValue() {
        return aqiValue;
    }

    /**
     * get max temp
     *
     * @return int type
     */
    @JSONField(name = "maxtemp")
    public int getMaxTemp() {
        return maxTemp;
    }

    /**
     * get min temp
     *
     * @return int type
     */
    @JSONField(name = "mintemp")
    public int getMinTemp() {
        return minTemp;
    }

    /**
     * get public time
     *
     * @return long type
     */
    @JSONField(name = "publictime")
    public long getPublicTime() {
        return publicTime;
    }

    /**
     * get weather id
     *
     * @return int type
     */
    @JSONField(name = "weatherid")
    public int getWeatherId() {
        return weatherId;
    }

    /**
     * set AQI value
     *
     * @param aqiValue AQI value to be set
     */
    @JSONField(name = "aqivalue")
    public void setAqiValue(int aqiValue) {
        this.aqiValue = aqiValue;
    }

    /**
     * set max temp
     *
     * @param maxTemp max temp to be set
     */
    @JSONField(name = "maxtemp")
    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    /**
     * set min temp
     *
     * @param minTemp min temp to be set
     */
    @JSONField(name = "mintemp")
    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    /**
     * set public time
     *
     * @param publicTime public time to be set
     */
    @JSONField(name = "publictime")
    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    /**
     * set weather id
     *
     * @param weatherId weather id to be set
     */
    @JSONField(name = "weatherid")
    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }
}
