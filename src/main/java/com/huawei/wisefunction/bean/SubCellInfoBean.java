package com.huawei.wisefunction.bean;

/**
 * One radio cell: its network codes, area and id, radio type (1 GSM, 2 WCDMA, 3 LTE, 4 NR) and
 * signal strength in dBm.
 */
public class SubCellInfoBean {
    private int mcc;

    private int mnc;

    private int lac;

    private long cellId;

    private int rat;

    private int rssi;

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public long getCellId() {
        return cellId;
    }

    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    public int getRat() {
        return rat;
    }

    public void setRat(int rat) {
        this.rat = rat;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
