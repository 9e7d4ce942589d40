package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One hour of forecast. Key casing is mixed: "rainProbability" and "dayNight" are camelCase, while
 * "weatherid" is lowercase, the same key as in WeatherDailyInfo.
 */
public class WeatherHourlyInfo {

    @JSONField(name = "date")
    public long date;

    /**
     * No range check is made; a missing key reads as 0.
     */
    @JSONField(name = "rainProbability")
    public int rainProbability;

    @JSONField(name = "temp")
    public int temp;

    @JSONField(name = "weatherid")
    public int weatherId;

    /**
     * A missing key reads as false. The getter uses the "is" prefix, and its own annotation keeps
     * the key "dayNight" rather than a name derived from the method.
     */
    @JSONField(name = "dayNight")
    public boolean dayNight;

    /**
     * get date
     *
     * @return long type
     */
    @JSONField(name = "date")
    public long getDate() {
        return date;
    }

    /**
     * get rain probability
     *
     * @return int type
     */
    @JSONField(name = "rainProbability")
    public int getRainProbability() {
        return rainProbability;
    }

    /**
     * get temp
     *
     * @return int type
     */
    @JSONField(name = "temp")
    public int getTemp() {
        return temp;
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
     * get day night info
     *
     * @return boolean type
     */
    @JSONField(name = "dayNight")
    public boolean isDayNight() {
        return dayNight;
    }

    /**
     * set date
     *
     * @param date date to be set
     */
    @JSONField(name = "date")
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * set day night info
     *
     * @param dayNight boolean day night info to be set
     */
    @JSONField(name = "dayNight")
    public void setDayNight(boolean dayNight) {
        this.dayNight = dayNight;
    }

    /**
     * set rain probability
     *
     * @param rainProbability rain probability to be set
     */
    @JSONField(name = "rainProbability")
    public void setRainProbability(int rainProbability) {
        this.rainProbability = rainProbability;
    }

    /**
     * set temp
     *
     * @param temp temp to be set
     */
    @JSONField(name = "temp")
    public void setTemp(int temp) {
        this.temp = temp;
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
