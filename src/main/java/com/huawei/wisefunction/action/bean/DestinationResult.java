/*
 * Holds a destination result: a result code, an address string and a latitude and longitude pair
 * as doubles.
 */
package com.huawei.wisefunction.action.bean;

public class DestinationResult {
    private String destAddress;
    private double gpsPointLat;
    private double gpsPointLng;
    /**
     * Stays -1 until setResultCode is called; latitude and longitude stay 0.0 until set, so a real
     * 0.0 cannot be told apart from unset.
     */
    private int resultCode = -1;

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getDestAddress() {
        return this.destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public double getGpsPointLat() {
        return this.gpsPointLat;
    }

    public void setGpsPointLat(double gpsPointLat) {
        this.gpsPointLat = gpsPointLat;
    }

    public double getGpsPointLng() {
        return this.gpsPointLng;
    }

    public void setGpsPointLng(double gpsPointLng) {
        this.gpsPointLng = gpsPointLng;
    }
}
