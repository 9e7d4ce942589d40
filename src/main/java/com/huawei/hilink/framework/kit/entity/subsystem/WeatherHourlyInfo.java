/*
 * Holds one hour of forecast data mapped by fastjson. The keys mix styles: rainProbability and
 * dayNight keep camel case while weatherid is all lowercase, so each annotation must match the
 * incoming JSON key exactly. Primitive fields fall back to 0 or false when a key is absent.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherHourlyInfo {
    /**
     * 温度
     */
    @JSONField(name = "temp")
    public int temp;

    /**
     * 降雨率
     */
    @JSONField(name = "rainProbability")
    public int rainProbability;

    /**
     * 逐小时的天气时间
     */
    @JSONField(name = "date")
    public long date;

    /**
     * 逐小时的天气id
     */
    @JSONField(name = "weatherid")
    public int weatherId;

    /**
     * 昼夜标志
     */
    @JSONField(name = "dayNight")
    public boolean dayNight;

    @JSONField(name = "date")
    public long getDate() {
        return date;
    }

    @JSONField(name = "rainProbability")
    public int getRainProbability() {
        return rainProbability;
    }

    @JSONField(name = "temp")
    public int getTemp() {
        return temp;
    }

    @JSONField(name = "weatherid")
    public int getWeatherId() {
        return weatherId;
    }

    /**
     * The boolean getter uses the is prefix, and the annotation pins its key to dayNight so the
     * prefix does not change the JSON name.
     */
    @JSONField(name = "dayNight")
    public boolean isDayNight() {
        return dayNight;
    }

    @JSONField(name = "date")
    public void setDate(long date) {
        this.date = date;
    }

    @JSONField(name = "dayNight")
    public void setDayNight(boolean dayNight) {
        this.dayNight = dayNight;
    }

    @JSONField(name = "rainProbability")
    public void setRainProbability(int rainProbability) {
        this.rainProbability = rainProbability;
    }

    @JSONField(name = "temp")
    public void setTemp(int temp) {
        this.temp = temp;
    }

    @JSONField(name = "weatherid")
    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }
}
