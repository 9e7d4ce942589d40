/*
 * Holds one weather report for a home as a bean that fastjson fills and writes. It has a flat set
 * of current readings, one nested AqiInfo object, a city record, and arrays of daily, hourly and
 * alert records. Each value has a public field, a getter and a setter, and all three carry the
 * same JSON key, so fastjson uses that key whether it goes through the field or the accessor.
 * Every method only reads or assigns its field. Nothing is checked or derived, and a key missing
 * from the JSON leaves its field at the Java default, which is null for every field of the outer
 * class.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class HomeWeatherEntity {
    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "weatherId")
    public String weatherId;

    /**
     * Temperature, humidity, realFeel and the other readings stay as the strings received. Nothing
     * here parses them, so a caller that compares or computes with them must convert them and must
     * handle a null or non-numeric value itself.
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

    /**
     * The JSON key is the all-lowercase "winddir" while the Java name is windDir. Only the
     * annotations tie the two together. Renaming the field leaves the key unchanged, but changing
     * the key stops existing payloads from filling this field.
     */
    @JSONField(name = "winddir")
    public String windDir;

    @JSONField(name = "uvIndex")
    public String uvIndex;

    @JSONField(name = "uvIndexText")
    public String uvIndexText;

    /**
     * Rise and set times are plain strings with no format enforced here.
     */
    @JSONField(name = "sunRise")
    public String sunRise;

    @JSONField(name = "sunSet")
    public String sunSet;

    @JSONField(name = "moonRise")
    public String moonRise;

    @JSONField(name = "moonSet")
    public String moonSet;

    /**
     * aqi is a nested object that stays null when the key is absent, so code that reads
     * aqi.aqiValue must check aqi first.
     */
    @JSONField(name = "aqi")
    public AqiInfo aqi;

    @JSONField(name = "city")
    public WeatherCityInfo city;

    /**
     * dailys, hourlys and alert are arrays rather than lists. Their getters return the same array
     * instance, so a caller that writes into a returned array changes this entity.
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
     * Air-quality part of the report. aqiValue is the only int, so a missing "aqivalue" key reads
     * as 0 and cannot be told apart from a real value of 0. The pollutant readings and lv stay
     * strings.
     */
    public static class AqiInfo {
        @JSONField(name = "aqivalue")
        public int aqiValue;

        @JSONField(name = "lv")
        public String lv;

        @JSONField(name = "pm25")
        public String pm25;

        @JSONField(name = "pm10")
        public String pm10;

        @JSONField(name = "o3")
        public String o3;

        @JSONField(name = "co")
        public String co;

        @JSONField(name = "no2")
        public String no2;

        @JSONField(name = "so2")
        public String so2;

        /**
         * The getter and setter repeat the field's "aqivalue" key. If only one of the three
         * annotations changes, the field and its accessors name different keys.
         */
        @JSONField(name = "aqivalue")
        public int getAqiValue() {
            return aqiValue;
        }

        @JSONField(name = "co")
        public String getCo() {
            return co;
        }

        @JSONField(name = "lv")
        public String getLv() {
            return lv;
        }

        @JSONField(name = "no2")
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

        @JSONField(name = "aqivalue")
        public void setAqiValue(int aqiValue) {
            this.aqiValue = aqiValue;
        }

        @JSONField(name = "co")
        public void setCo(String co) {
            this.co = co;
        }

        @JSONField(name = "lv")
        public void setLv(String lv) {
            this.lv = lv;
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

    /**
     * The accessors are in alphabetical order, not field order. Each one only returns or assigns
     * its field, with no copying and no validation.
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
     * getWindDir uses the lowercase "winddir" key, the same as the field, not the camel-case Java
     * name.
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

    /**
     * Setters store the reference passed in, so a later change to a passed array shows through
     * this entity. A null argument is accepted and simply clears the value.
     */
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

    /**
     * setWindDir binds to the same "winddir" key as the field, so a value set here goes out under
     * that key.
     */
    @JSONField(name = "winddir")
    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    @JSONField(name = "windLevel")
    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    /**
     * windSpeed and windLevel are separate strings, and nothing here keeps them consistent with
     * each other.
     */
    @JSONField(name = "windSpeed")
    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
}
