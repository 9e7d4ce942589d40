package com.huawei.ailife.service.kit.params;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Scan settings of DeviceAddManager.startDeviceScan, sent as JSON: which scan kinds to run (bit
 * mask, 0xff for all) and how long the BLE scan lasts in milliseconds.
 */
public class ScanParams {
    @JSONField(name = "scanType")
    private int scanType = 0xff;

    @JSONField(name = "bleScanTime")
    private int bleScanTime = 16000;

    @JSONField(name = "scanType")
    public int getScanType() {
        return scanType;
    }

    @JSONField(name = "scanType")
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    @JSONField(name = "bleScanTime")
    public int getBleScanTime() {
        return bleScanTime;
    }

    @JSONField(name = "bleScanTime")
    public void setBleScanTime(int bleScanTime) {
        this.bleScanTime = bleScanTime;
    }
}
