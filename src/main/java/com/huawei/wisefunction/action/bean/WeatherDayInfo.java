/*
 * Holds one day's weather values, all as strings: high and low temperature, a native weather
 * description, an air status description, an observation time, and sunrise and sunset times. It is
 * a plain mutable holder with no validation, and every getter returns null until its setter is
 * called.
 */
package com.huawei.wisefunction.action.bean;

public class WeatherDayInfo {
    private String mAirStatusDesc;
    /**
     * Temperatures are kept as text, so any numeric comparison needs the caller to parse them
     * first.
     */
    private String mCurrHightemp;
    private String mCurrLowtemp;
    /**
     * Times are stored in whatever format the setter received; no parsing or time zone is applied
     * here.
     */
    private String mObservationTime;
    private String mSunRiseTime;
    private String mSunSetTime;
    private String mWeatherNativeDesc;

    public void setSunRiseTime(String sunRiseTime) {
        this.mSunRiseTime = sunRiseTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.mSunSetTime = sunSetTime;
    }

    public void setAirStatusDesc(String airStatusDesc) {
        this.mAirStatusDesc = airStatusDesc;
    }

    public void setCurrHightemp(String hightemp) {
        this.mCurrHightemp = hightemp;
    }

    public void setCurrLowtemp(String lowtemp) {
        this.mCurrLowtemp = lowtemp;
    }

    public void setWeatherNativeDesc(String weatherNativeDesc) {
        this.mWeatherNativeDesc = weatherNativeDesc;
    }

    public void setObservationTime(String observationTime) {
        this.mObservationTime = observationTime;
    }

    public String getCurrHightemp() {
        return this.mCurrHightemp;
    }

    public String getCurrLowtemp() {
        return this.mCurrLowtemp;
    }

    public String getWeatherNativeDesc() {
        return this.mWeatherNativeDesc;
    }

    public String getAirStatusDesc() {
        return this.mAirStatusDesc;
    }

    public String getObservationTime() {
        return this.mObservationTime;
    }

    public String getSunRiseTime() {
        return this.mSunRiseTime;
    }

    public String getSunSetTime() {
        return this.mSunSetTime;
    }
}
