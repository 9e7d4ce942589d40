package com.huawei.hms.nearby.discovery;

/**
 * Estimated distance to a beacon or endpoint, in meters, with its precision.
 */
public interface Distance extends Comparable<Distance> {
    double getMeters();

    int getPrecision();
}
