package com.huawei.wisefunction.trigger.bean;

/**
 * The "location" argument of a geo-fence trigger: a centre point and a radius in meters and an optional accuracy, read
 * from JSON by field name.
 */
public class Location {
    public double lat;

    public double lon;

    public double radius;

    public String accuracy;
}
