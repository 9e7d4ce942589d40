/*
 * Holds a weather snapshot for one home as a fastjson bean, with no logic of its own. Flat
 * readings are kept as strings, next to a nested air-quality object (AqiInfo), city info and
 * arrays of daily, hourly and alert entries. Data enters only through the setters or the public
 * fields, and nothing is computed, converted or checked. Units and number formats are therefore
 * whatever the JSON source sends. In AqiInfo, two Java names differ from their JSON keys, so code
 * and JSON can't be matched by name alone.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

public class HomeWeatherEntity {

    /**
     * The JSON key is the all-lower-case "winddir", while the field and its accessors use windDir;
     * renaming the Java member leaves the key unchanged, because the key is pinned here.
     */
    @JSONField(name = "winddir")
    public String windDir;

    @JSONField(name = "homeId")
    public String homeId;
    @JSONField(name = "weatherId")
    public String weatherId;
    /**
     * Temperature, humidity, the wind values, the UV values and the rise and set times are all raw
     * strings. A reading such as "23" is never parsed, so comparing two temperatures needs a
     * conversion by the caller.
     */
    @JSONField(name = "temperature")
    public String temperature;
    @JSONField(name = "humidity")
    public String humidity;
    @JSONField(name = "realFeel")
    public String realFeel;
    @JSONField(name = "windSpeed")
    public String windSpeed;
    @JSONField(name = "windLevel")
    public String windLevel;
    @JSONField(name = "uvIndex")
    public String uvIndex;
    @JSONField(name = "uvIndexText")
    public String uvIndexText;
    @JSONField(name = "sunRise")
    public String sunRise;
    @JSONField(name = "sunSet")
    public String sunSet;
    @JSONField(name = "moonRise")
    public String moonRise;
    @JSONField(name = "moonSet")
    public String moonSet;
    /**
     * aqi, city and the three arrays below stay null when the JSON lacks them, since no empty
     * default is set; code that loops over dailys, hourlys or alert must check for null first.
     */
    @JSONField(name = "aqi")
    public AqiInfo aqi;
    @JSONField(name = "city")
    public WeatherCityInfo city;
    /**
     * Bound to fixed-size arrays rather than lists, so the element count is set by the JSON array
     * and can't grow after binding.
     */
    @JSONField(name = "dailys")
    public WeatherDailyInfo[] dailys;
    @JSONField(name = "hourlys")
    public WeatherHourlyInfo[] hourlys;
    @JSONField(name = "alert")
    public WeatherAlertInfo[] alert;
    @JSONField(name = "summary")
    public String summary;



    /**
     * The empty constructor lets the JSON library create the object before it sets the fields.
     */
    public HomeWeatherEntity() {

    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements are seen by every
     * holder of this entity.
     */
    @JSONField(name = "alert")
    public WeatherAlertInfo[] getAlert() {
        return alert;
    }

    @JSONField(name = "aqi")
    public AqiInfo getAqi() {
        return aqi;
    }

    @JSONField(name = "city")
    public WeatherCityInfo getCity() {
        return city;
    }

    @JSONField(name = "dailys")
    public WeatherDailyInfo[] getDailys() {
        return dailys;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    @JSONField(name = "hourlys")
    public WeatherHourlyInfo[] getHourlys() {
        return hourlys;
    }

    @JSONField(name = "humidity")
    public String getHumidity() {
        return humidity;
    }

    @JSONField(name = "moonRise")
    public String getMoonRise() {
        return moonRise;
    }

    @JSONField(name = "moonSet")
    public String getMoonSet() {
        return moonSet;
    }
    @JSONField(name = "realFeel")
    public String getRealFeel() {
        return realFeel;
    }

    @JSONField(name = "summary")
    public String getSummary() {
        return summary;
    }

    @JSONField(name = "sunRise")
    public String getSunRise() {
        return sunRise;
    }

    @JSONField(name = "sunSet")
    public String getSunSet() {
        return sunSet;
    }

    @JSONField(name = "temperature")
    public String getTemperature() {
        return temperature;
    }

    @JSONField(name = "uvIndex")
    public String getUvIndex() {
        return uvIndex;
    }

    @JSONField(name = "uvIndexText")
    public String getUvIndexText() {
        return uvIndexText;
    }

    @JSONField(name = "weatherId")
    public String getWeatherId() {
        return weatherId;
    }

    /**
     * Reads the windDir field under the lower-case "winddir" key, the same key used on the field
     * and on setWindDir.
     */
    @JSONField(name = "winddir")
    public String getWindDir() {
        return windDir;
    }

    @JSONField(name = "windLevel")
    public String getWindLevel() {
        return windLevel;
    }

    @JSONField(name = "windSpeed")
    public String getWindSpeed() {
        return windSpeed;
    }

    @JSONField(name = "alert")
    public void setAlert(WeatherAlertInfo[] alert) {
        this.alert = alert;
    }

    @JSONField(name = "aqi")
    public void setAqi(AqiInfo aqi) {
        this.aqi = aqi;
    }

    @JSONField(name = "city")
    public void setCity(WeatherCityInfo city) {
        this.city = city;
    }

    @JSONField(name = "dailys")
    public void setDailys(WeatherDailyInfo[] dailys) {
        this.dailys = dailys;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @JSONField(name = "hourlys")
    public void setHourlys(WeatherHourlyInfo[] hourlys) {
        this.hourlys = hourlys;
    }

    @JSONField(name = "humidity")
    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    @JSONField(name = "moonRise")
    public void setMoonRise(String moonRise) {
        this.moonRise = moonRise;
    }

    @JSONField(name = "moonSet")
    public void setMoonSet(String moonSet) {
        this.moonSet = moonSet;
    }

    @JSONField(name = "realFeel")
    public void setRealFeel(String realFeel) {
        this.realFeel = realFeel;
    }

    @JSONField(name = "summary")
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @JSONField(name = "sunRise")
    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    @JSONField(name = "sunSet")
    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    @JSONField(name = "temperature")
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    @JSONField(name = "uvIndex")
    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    @JSONField(name = "uvIndexText")
    public void setUvIndexText(String uvIndexText) {
        this.uvIndexText = uvIndexText;
    }

    @JSONField(name = "weatherId")
    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    @JSONField(name = "winddir")
    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    @JSONField(name = "windLevel")
    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    @JSONField(name = "windSpeed")
    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    /**
     * Air-quality block nested under the "aqi" key; the index is a primitive int, while each
     * pollutant reading stays a string.
     */
    public static class AqiInfo {
        /**
         * Being a primitive int, aqiValue stays 0 when "aqivalue" is absent, and that can't be
         * told apart from a received 0.
         */
        @JSONField(name = "aqivalue")
        public int aqiValue;
        @JSONField(name = "co")
        public String co;
        /**
         * Stored in the level field but serialized under "lv", and its accessors are named getLv
         * and setLv after the key rather than the field; reading the field and calling getLv give
         * the same value.
         */
        @JSONField(name = "lv")
        public String level;

        @JSONField(name = "no2")
        public String no2;
        @JSONField(name = "o3")
        public String o3;
        @JSONField(name = "so2")
        public String so2;
        @JSONField(name = "pm10")
        public String pm10;
        @JSONField(name = "pm25")
        public String pm25;



        public AqiInfo() {

        }

        /**
         * The key "aqivalue" is all lower case, while the field and accessors are aqiValue.
         */
        @JSONField(name = "aqivalue")
        public int getAqiValue() {
            return aqiValue;
        }

        @JSONField(name = "co")
        public String getCo() {
            return co;
        }

        /**
         * Returns the level field; only the accessor and the key use the name lv.
         */
        @JSONField(name = "lv")
        public String getLv() {
            return level;
        }

        @JSONField(name ="no2")
        public String getNo2() {
            return no2;
        }

        @JSONField(name = "o3")
        public String getO3() {
            return o3;
        }
        @JSONField(name = "pm10")
        public String getPm10() {
            return pm10;
        }

        @JSONField(name = "pm25")
        public String getPm25() {
            return pm25;
        }

        @JSONField(name = "so2")
        public String getSo2() {
            return so2;
        }

        /**
         * Takes a primitive int, so JSON that sends the index as text must be convertible to an
         * integer for binding to succeed.
         */
        @JSONField(name = "aqivalue")
        public void setAqiValue(int aqiValue) {
            this.aqiValue = aqiValue;
        }

        @JSONField(name = "co")
        public void setCo(String co) {
            this.co = co;
        }

        /**
         * Writes the level field under the "lv" key; there is no setLevel accessor.
         */
        @JSONField(name = "lv")
        public void setLv(String level) {
            this.level = level;
        }

        @JSONField(name = "no2")
        public void setNo2(String no2) {
            this.no2 = no2;
        }

        @JSONField(name = "o3")
        public void setO3(String o3) {
            this.o3 = o3;
        }

        @JSONField(name = "pm10")
        public void setPm10(String pm10) {
            this.pm10 = pm10;
        }

        @JSONField(name = "pm25")
        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        @JSONField(name = "so2")
        public void setSo2(String so2) {
            this.so2 = so2;
        }


    }


}
