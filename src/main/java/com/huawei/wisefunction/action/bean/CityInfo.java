/*
 * Holds a city's name, native name and two time zone strings, and derives a display name and a
 * TimeZone from them.
 */
package com.huawei.wisefunction.action.bean;

import android.text.TextUtils;

import java.util.TimeZone;

public class CityInfo {
    private String mCityName;
    private String mCityNativeName;
    private String mDBTimeZone;
    private String mTimeZone;

    public String getmDBTimeZone() {
        return this.mDBTimeZone;
    }

    public void setDBTimeZone(String timeZone) {
        this.mDBTimeZone = timeZone;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public void setCityNativeName(String cityNativeName) {
        this.mCityNativeName = cityNativeName;
    }

    public void setTimeZone(String timeZone) {
        this.mTimeZone = timeZone;
    }

    /**
     * Prefers the native name and falls back to mCityName when that is null or empty; it returns
     * null when both are unset.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(this.mCityNativeName)) {
            return this.mCityName;
        }
        return this.mCityNativeName;
    }

    /**
     * Built from mTimeZone; TimeZone.getTimeZone yields GMT for an ID it does not recognize rather
     * than failing.
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(this.mTimeZone);
    }
}
