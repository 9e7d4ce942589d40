/*
 * Holds the string constants for GRS. GRS_CONFIG_APP_NAME is the app name that GrsInitUtils sets
 * on its base info; the rest are service names and key strings for URLs and for a cached-success
 * marker.
 */
package com.huawei.hilink.framework.iotplatform.domain;

/**
 * GRS常量
 */
public class GrsConstants {
    public static final String COMMERCIALCLOUDURL = "commercialCloudUrl";
    public static final String COMMERCIALCDNURL = "commercialCdnUrl";
    public static final String GRS_CONFIG_APP_NAME = "hilinkSvc";
    public static final String GRS_CONFIG_SERVICE_UNIQUE_NAME = "com.huawei.cloud.hilink";
    public static final String GRS_CONFIG_CONFIGSERVER_NAME = "com.huawei.configserver";
    /**
     * HiAnalytic
     */
    public static final String HIANALYTIC = "hiAnalytic";
    
    public static final String WISEDEVICECLOULDURL = "wiseDeviceClouldUrl";
    public static final String ALREADY_CACHED_SUCCESS = "already_cached_success";
}
