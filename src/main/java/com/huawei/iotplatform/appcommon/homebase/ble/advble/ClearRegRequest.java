/*
 * Builds the clearDevRegInfo request with type 1, subType 0 and ADV_SERVICE_CLEAR_REG, and passes
 * the caller's writeCount to setDataCount; setData forwards the given bytes to writePayload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 清注册信息。
 *
 */
public class ClearRegRequest extends Utf8Writer {

    public ClearRegRequest(byte writeCount) {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_CLEAR_REG);
        setServiceInfo(serviceInfo);
        setDataCount(writeCount);
    }

    @Override
    public void setData(byte[] priBinder) {
        writePayload(priBinder);
    }
}
