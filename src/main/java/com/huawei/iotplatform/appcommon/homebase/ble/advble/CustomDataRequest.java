/*
 * Builds the customData request with type 1 and subType 0; the data count comes from the caller,
 * and setData hands the bytes straight to writePayload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 自定义数据。
 *
 */
public class CustomDataRequest extends Utf8Writer {
    public CustomDataRequest(byte writeCount) {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA);
        setServiceInfo(serviceInfo);
        setDataCount(writeCount);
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
