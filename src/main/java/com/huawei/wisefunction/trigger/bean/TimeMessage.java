/*
 * Holds the fields of a time condition as a mutable bean: city, year, month, day, sun time and its
 * numeric type, day of week, and the holiday and workday skip values. Every field except the sun
 * time type is stored as a string with no parsing or checks.
 */
package com.huawei.wisefunction.trigger.bean;

public class TimeMessage {
    private String city;
    private String year;
    private String month;
    private String day;
    private String sunTime;
    private String dayOfWeek;
    private String skipHoliday;
    private String skipWorkday;
    /**
     * Unlike the other fields this is a primitive int, so it reads 0 until set rather than null.
     */
    private int sunTimeType;

    public String getCity() {
        return city;
    }

    public String getDay() {
        return day;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getMonth() {
        return month;
    }

    public String getSkipHoliday() {
        return skipHoliday;
    }

    public String getSkipWorkday() {
        return skipWorkday;
    }

    public String getSunTime() {
        return sunTime;
    }

    public int getSunTimeType() {
        return sunTimeType;
    }

    public String getYear() {
        return year;
    }

    /**
     * setCity and setSkipWorkday return void and must be separate statements, while the other
     * setters return this for chaining, e.g. new TimeMessage().setYear(y).setMonth(m).setDay(d).
     */
    public void setCity(String city) {
        this.city = city;
    }

    public TimeMessage setDay(String day) {
        this.day = day;
        return this;
    }

    public TimeMessage setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        return this;
    }

    public TimeMessage setMonth(String month) {
        this.month = month;
        return this;
    }

    public TimeMessage setSkipHoliday(String skipHoliday) {
        this.skipHoliday = skipHoliday;
        return this;
    }

    public void setSkipWorkday(String skipWorkday) {
        this.skipWorkday = skipWorkday;
    }

    public TimeMessage setSunTime(String sunTime) {
        this.sunTime = sunTime;
        return this;
    }

    public TimeMessage setSunTimeType(int sunTimeType) {
        this.sunTimeType = sunTimeType;
        return this;
    }

    public TimeMessage setYear(String year) {
        this.year = year;
        return this;
    }
}
