/*
 * Carries one scan entry's MAC value as a long and its RSSI as an int, through plain getters and
 * setters.
 */
package com.huawei.wisefunction.bean;

public class WifiScanResultBean {

    private long mac;
    private int rssi;

    public long getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setMac(long mac) {
        this.mac = mac;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
