/*
 * Holds a city and that city's weather for one day, and renders them as a single localized
 * sentence. toString returns an empty string unless both parts are set and the city name,
 * description and both temperatures are non-empty. Air status is appended only when one is given.
 */
package com.huawei.wisefunction.action.bean;

import android.text.TextUtils;

import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.util.AndroidUtil;

import unnamed.ThreeStringBuilderConcat;

public class WeatherInfo {
    private CityInfo cityInfo;
    private WeatherDayInfo weatherDayInfo;

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public WeatherDayInfo getWeatherDayInfo() {
        return weatherDayInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public void setWeatherDayInfo(WeatherDayInfo weatherDayInfo) {
        this.weatherDayInfo = weatherDayInfo;
    }

    @Override
    public String toString() {
        // With either part missing there is nothing to show, so the result is "" rather than a
        // partial sentence.
        if (cityInfo == null || weatherDayInfo == null) {
            return "";
        }
        String displayWeather = "";
        String cityName = cityInfo.getDisplayName();
        String weatherNativeDesc = weatherDayInfo.getWeatherNativeDesc();
        String currHightemp = weatherDayInfo.getCurrHightemp();
        String currLowtemp = weatherDayInfo.getCurrLowtemp();
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(weatherNativeDesc)
                || TextUtils.isEmpty(currHightemp) || TextUtils.isEmpty(currLowtemp)) {
            return displayWeather;
        }
        // The order is city, today label, description, then the high and low temperature labels
        // with their values, joined by full-width commas; labels come from string resources.
        displayWeather = displayWeather + this.cityInfo.getDisplayName()
                + AndroidUtil.getStringById(R.string.weather_today)
                + weatherDayInfo.getWeatherNativeDesc() + "， "
                + AndroidUtil.getStringById(R.string.high_temp)
                + weatherDayInfo.getCurrHightemp() + "，"
                + AndroidUtil.getStringById(R.string.low_temp)
                + weatherDayInfo.getCurrLowtemp();
        // Air status is optional: when blank the sentence ends at the low temperature, otherwise a
        // comma, the air status label and its value are appended.
        if (!TextUtils.isEmpty(weatherDayInfo.getAirStatusDesc())) {
            displayWeather = ThreeStringBuilderConcat.joinToBuilder(displayWeather, "， ").append(AndroidUtil.getStringById(R.string.air_status)).append(weatherDayInfo.getAirStatusDesc()).toString();
        }
        return displayWeather;
    }
}
