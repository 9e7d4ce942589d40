/*
 * Measures great-circle distances in metres with the haversine formula on a sphere of radius
 * 6378.137 km, and uses it to compare the device location with a target point. The current
 * location comes from LocationAwareManager and is shifted from WGS84 to GCJ-02 through
 * CoordinateTransform. It is then compared with target coordinates that are used as given.
 * reportDistance sends the measured distance and the radius to HiAnalyticsReporter.
 */
package com.huawei.wisefunction.condition.util;

import android.location.Location;

import com.huawei.wisefunction.action.util.location.LocationAwareManager;
import com.huawei.wisefunction.condition.util.CoordinateTransform.GeoPoint;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.Logger;

import java.text.NumberFormat;

/**
 * 距离计算
 */
public class DistanceUtils {

    /**
     * 地球半径， 单位：千米
     */
    public static final double EARTH_RADIUS_KM = 6378.137;

    /**
     * 上报距离保留的小数位数
     */
    public static final int DECIMAL_PLACES = 2;


    public static double toRadians(double degree) {
        return degree * Math.PI / 180.0;
    }


    /**
     * 计算当前定位与目标距离
     *
     * @param lat 目标坐标点
     * @param lng 目标坐标点
     * @return 返回-1表示失败，其他为出发到目标点的距离，单位米
     */
    public static double getDistanceToCurrentLocation(double lat, double lng) {
        // A null location from the fetcher is reported as -1 rather than as a distance, so callers
        // must tell -1 apart from real values.
        Location currentLocation = LocationAwareManager
                .getInstance()
                .createFetcher(1).fetchLocation();
        if (currentLocation == null) {
            Logger.error("FGC_Condition", "can not get current location");
            return -1;
        }
        GeoPoint geoPoint =
                CoordinateTransform.wgs84ToGcj02(currentLocation.getLongitude(),
                        currentLocation.getLatitude());
        // wgs84ToGcj02 takes longitude first while calculateDistance takes latitude first, so the
        // converted point's values are passed in (lat, lng) order.
        return calculateDistance(lat, lng, geoPoint.getLat(), geoPoint.getLng());
    }

    /**
     * 计算两个地点的直线距离
     *
     * @param pointLat  起点纬度
     * @param pointLng  起点经度
     * @param targetLat 终点纬度
     * @param targetLng 终点经度
     * @return 两点距离，单位米
     */
    public static double calculateDistance(double pointLat, double pointLng,
                                           double targetLat, double targetLng) {
        double radLat1 = toRadians(pointLat);
        double radLat2 = toRadians(targetLat);
        double a = radLat1 - radLat2;
        double b = toRadians(pointLng) - toRadians(targetLng);
        // Haversine central angle in radians: 2·asin(√(sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2))).
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        distance = distance * EARTH_RADIUS_KM;
        // Rounds the kilometres to four decimal places, which is 0.1 m, before scaling to metres.
        // For example, 1.23456 km becomes 1.2346 km and then about 1234.6 m, within floating-point
        // precision.
        distance = Math.round(distance * 10000.0) / 10000.0;
        return distance * 1000;
    }

    /**
     * 判断当前定位是否在指定范围内
     *
     * @param lat    目标坐标点
     * @param lng    目标坐标点
     * @param radius 范围， 单位：米
     * @return 是否在范围内
     */
    public static boolean isNearCurrentLocation(double lat, double lng, double radius) {
        LocationAwareManager instance = LocationAwareManager.getInstance();
        Location localLocation = instance.createFetcher(1).fetchLocation();
        // Without a location, the point counts as outside the range whatever the radius.
        if (localLocation == null) {
            Logger.error("FGC_Condition", "can not get current location");
            return false;
        }
        double curLat = localLocation.getLatitude();
        double curLng = localLocation.getLongitude();
        GeoPoint geoPoint = CoordinateTransform.wgs84ToGcj02(curLng, curLat);
        double distance = DistanceUtils.calculateDistance(lat, lng, geoPoint.getLat(), geoPoint.getLng());
        return distance <= radius;
    }

    /**
     * 判断定位是否在围栏内
     *
     * @param fenceLat     目标坐标点
     * @param fenceLong    目标坐标点
     * @param currentLat   当前纬度
     * @param currentLong  当前经度
     * @param currentRadius    范围， 单位：米
     * @return 是否在范围内
     */
    public static boolean isWithinRadius(double fenceLat, double fenceLong, double currentLat,
                                         double currentLong, double currentRadius) {
        // A NaN in any coordinate returns false. The radius is not checked here, but a NaN radius
        // also yields false, because the final comparison with NaN is false.
        if (Double.isNaN(fenceLat) || Double.isNaN(fenceLong)
                || Double.isNaN(currentLat) || Double.isNaN(currentLong)) {
            Logger.error("FGC_Condition", "location parameter is null!");
            return false;
        }
        // Only the current position is converted to GCJ-02; the fence point is compared as given.
        GeoPoint geoPoint = CoordinateTransform.wgs84ToGcj02(currentLong, currentLat);
        Double distance = calculateDistance(fenceLat, fenceLong, geoPoint.getLat(), geoPoint.getLng());
        return distance <= currentRadius;
    }

    /**
     * 上报打点距离
     *
     * @param conditionId       Condition的Id
     * @param latitude          目标坐标点
     * @param longitude         目标坐标点
     * @param radius            范围， 单位：米
     */
    public static void reportDistance(String conditionId, double latitude, double longitude, double radius) {
        // A failed location fetch still reports, with -1 shown to two decimals.
        // NumberFormat.getNumberInstance follows the default locale, so the separators depend on
        // it.
        double distance = DistanceUtils.getDistanceToCurrentLocation(latitude, longitude);
        StringBuilder sb = new StringBuilder(conditionId);
        NumberFormat nb = NumberFormat.getNumberInstance();
        nb.setMaximumFractionDigits(DECIMAL_PLACES);
        nb.setMinimumFractionDigits(DECIMAL_PLACES);
        sb.append("#distance#");
        sb.append(nb.format(distance));
        sb.append(",radius#");
        sb.append(radius);
        HiAnalyticsReporter.getInstance().logInfo(sb.toString());
    }
}
