package com.huawei.ailife.service.openapi.model;

/**
 * A device found by a local scan: the known device's fields plus the raw scan entry (JSON text) that
 * reported it.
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
