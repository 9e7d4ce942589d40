/*
 * Mutable holder for one year's holiday data: three day lists, a timestamp and a version string.
 * Every field carries androidx @Keep, so code shrinking does not strip or rename it. This matters
 * when the object is filled or read by reflection using the field names.
 */
package com.huawei.wisefunction.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 节假日信息类
 *
 */
public class HolidayInfo {
    @Keep
    private int year;

    /**
     * The list is stored and returned as given, with no copy and no null check.
     */
    @Keep
    private List<Integer> freeday;

    @Keep
    private List<Integer> workday;

    @Keep
    private List<Integer> allOffDays;

    @Keep
    private long timestamp;

    /**
     * 版本号
     */
    @Keep
    private String version;

    public List<Integer> getAllOffDays() {
        return allOffDays;
    }

    public List<Integer> getFreeday() {
        return freeday;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public List<Integer> getWorkday() {
        return workday;
    }

    public int getYear() {
        return year;
    }

    public void setAllOffDays(List<Integer> allOffDays) {
        this.allOffDays = allOffDays;
    }

    public void setFreeday(List<Integer> freeday) {
        this.freeday = freeday;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWorkday(List<Integer> workday) {
        this.workday = workday;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
