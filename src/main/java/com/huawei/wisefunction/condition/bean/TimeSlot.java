/*
 * Holds a time of day as hour, minute and second plus a zone string, set by the constructor and
 * exposed through getters, with no range checks.
 */
package com.huawei.wisefunction.condition.bean;

/**
 * Time Span
 */
public class TimeSlot {
    public int hour;
    public int minute;
    public int second;
    public String zone;

    /**
     * The fields are public and not final, so they can still change after construction.
     */
    public TimeSlot(int hour, int minute, int second, String zone) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.zone = zone;
    }

    public int getSecond() {
        return second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getZone() {
        return zone;
    }
}
