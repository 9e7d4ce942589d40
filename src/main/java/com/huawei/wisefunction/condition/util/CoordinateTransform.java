/*
 * Converts WGS84 longitude/latitude to GCJ-02 by adding an offset built from two
 * polynomial-and-sine series. The ellipsoid semi-major axis and eccentricity scale that offset
 * into degrees. Points outside a fixed longitude/latitude box are returned unchanged. Results are
 * carried in the mutable GeoPoint holder.
 */
package com.huawei.wisefunction.condition.util;

/**
 * 经纬度坐标转换
 */
public class CoordinateTransform {
    /**
     * 圆周率
     */
    public static final double PI = 3.14159265358979324;

    /**
     * 地球椭球长半轴
     */
    public static final double EARTH_RADIUS = 6378245;

    /**
     * 偏心率平方
     */
    public static final double FA = 0.00669342162296594323;

    /**
     * WGS84转GCJ02(火星坐标系)
     *
     * @param lng WGS84坐标系的经度
     * @param lat WGS84坐标系的纬度
     * @return GCJ02坐标点
     */
    public static GeoPoint wgs84ToGcj02(double lng, double lat) {
        // The box test uses strict comparisons, so a point exactly on a bound, such as lng 72.004,
        // counts as inside and is shifted. A point at lng 150.0 is outside and is returned as
        // given.
        if (isOutOfChina(lng, lat)) {
            return new GeoPoint(lng, lat);
        } else {
            double[] dLonAndLat = calcOffset(lng, lat);
            double mgLng = lng + dLonAndLat[0];
            double mgLat = lat + dLonAndLat[1];
            return new GeoPoint(mgLng, mgLat);
        }
    }

    /**
     * 效验经纬度，是否在中国境外
     *
     * @param lng 经度
     * @param lat 纬度
     * @return 是否在中国境外
     */
    public static boolean isOutOfChina(double lng, double lat) {
        return (lng < 72.004) || (lng > 137.8347) || (lat < 0.8293) || (lat > 55.8271);
    }

    /**
     * Returns {longitude offset, latitude offset} in degrees, in that order. Both series are
     * evaluated on the point's difference from (105.0, 35.0). The sine of the latitude sets the
     * curvature radii that turn the series values into degrees.
     */
    public static double[] calcOffset(double lng, double lat) {
        double startLng = 105.0;
        double startLat = 35.0;
        double dLng = lng - startLng;
        double dLat = lat - startLat;
        double magicLng = transformLng(dLng, dLat);
        double magicLat = transformLat(dLng, dLat);
        double radlat = lat / 180.0 * PI;
        double magic = Math.sin(radlat);
        magic = 1 - FA * magic * magic;
        double sqrtmagic = Math.sqrt(magic);

        // The latitude offset divides by the meridian radius a(1-e²)/(1-e²sin²φ)^1.5, and the
        // longitude offset by the parallel radius a/√(1-e²sin²φ)·cosφ. Each radius is multiplied
        // by π/180 so the result comes out in degrees.
        double dLat2 = (magicLat * 180.0) / ((EARTH_RADIUS * (1 - FA)) / (magic * sqrtmagic) * PI);
        double dLon2 = (magicLng * 180.0) / (EARTH_RADIUS / sqrtmagic * Math.cos(radlat) * PI);

        return new double[]{dLon2, dLat2};
    }

    /**
     * x and y are differences from the reference point, not absolute coordinates. Math.abs keeps
     * the square root defined for points west of the reference longitude.
     */
    public static double transformLat(double x, double y) {
        double lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        lat += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        lat += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        lat += (160 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return lat;
    }

    public static double transformLng(double x, double y) {
        double lng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        lng += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        lng += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        lng += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return lng;
    }

    public static class GeoPoint {
        /**
         * 经度
         */
        public double lng;

        /**
         * 纬度
         */
        public double lat;

        public GeoPoint(double lng, double lat) {
            this.lng = lng;
            this.lat = lat;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
