/*
 * Builds the netCfg request with type 1 and subType 0, using the caller's writeCount as the data
 * count; setData passes the bytes to writePayload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 网络参数设置。
 *
 */
public class NetConfigRequest extends Utf8Writer {
    public NetConfigRequest(byte writeCount) {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_NET_CONFIG);
        setServiceInfo(serviceInfo);
        setDataCount(writeCount);
    }

    /**
     * 设置字节数组。
     *
     * @param payload byte[]
     */
    @Override
    public void setData(byte[] payload) {
        writePayload(payload);
    }

}
