/*
 * Groups one snapshot of positioning inputs: a boot time, cell info entries, a location and Wi-Fi
 * scan results. It is a plain mutable holder whose lists are stored exactly as set.
 */
package com.huawei.wisefunction.bean;

import java.util.List;

/**
 * location bean
 *
 */
public class LocationInfoBean {
    /**
     * A long that stays 0 until setBootTime is called.
     */
    private long bootTime;

    private List<CellInfoBean> cellInfos;

    private LocationBean location;

    private List<WifiScanResultBean> wifiScanResult;

    public long getBootTime() {
        return bootTime;
    }

    public List<CellInfoBean> getCellInfos() {
        return cellInfos;
    }

    public LocationBean getLocation() {
        return location;
    }

    public List<WifiScanResultBean> getWifiScanResult() {
        return wifiScanResult;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public void setCellInfos(List<CellInfoBean> cellInfos) {
        this.cellInfos = cellInfos;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setWifiScanResult(List<WifiScanResultBean> wifiScanResult) {
        this.wifiScanResult = wifiScanResult;
    }
}
