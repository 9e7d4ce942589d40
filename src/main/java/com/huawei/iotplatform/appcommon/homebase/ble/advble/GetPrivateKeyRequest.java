/*
 * Builds the authSetup request (ADV_SERVICE_GET_PRIVATE_KEY) with type 1 and subType 1, taking its
 * data count from the caller; it does not override setData.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 获取秘钥。
 *
 */
public class GetPrivateKeyRequest extends Utf8Writer {

    public GetPrivateKeyRequest(byte dataReadCount) {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 1;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_GET_PRIVATE_KEY);
        setServiceInfo(serviceInfo);
        setDataCount(dataReadCount);
    }
}
