/*
 * Builds the hibeaconData request with type 1 and subType 0; the caller's count goes to
 * setDataCount, and setData forwards the bytes to writePayload unchanged.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 下发Hibeacon数据。
 *
 */
public class HibeaconDataRequest extends Utf8Writer {
    public HibeaconDataRequest(byte dataReadCount) {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_HIBEACON_DATA);
        setServiceInfo(serviceInfo);

        setDataCount(dataReadCount);
    }

    /**
     * 设置字节数组。
     *
     * @param payload byte[], 字节数组
     */
    @Override
    public void setData(byte[] payload) {
        writePayload(payload);
    }
}
