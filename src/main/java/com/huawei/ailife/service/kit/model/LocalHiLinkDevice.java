package com.huawei.ailife.service.kit.model;

/**
 * A device found by a local scan, with the raw data the scan reported for it.
 */
public class LocalHiLinkDevice extends HiLinkDevice {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
