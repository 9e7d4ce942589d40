/*
 * Builds the request for the activeInfo advertise service by filling an AdvServiceInfo with type 1
 * and subType 0 and registering it with the Utf8Writer parent before the caller's count is set.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 激活设备。
 *
 */
public class ActiveDeviceRequest extends Utf8Writer {

    /**
     * 传入参数:{@code dataReadCount}。
     *
     * @param dataReadCount byte, 数据读大小
     */
    public ActiveDeviceRequest(byte dataReadCount) {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_ACTIVE_DEVICE);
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
        // Bytes go to the parent's writePayload unchanged, with no length or null check in this
        // class.
        writePayload(payload);
    }

}
