/*
 * Builds the getKitAuthInfo request with type 1, subType 1 and a fixed data count of one; it does
 * not override setData.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 获取KIT认证信息。
 *
 */
public class GetKitAuthInfoRequest extends Utf8Writer {

    public GetKitAuthInfoRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 1;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_GET_KIT_AUTH_INFO);
        setServiceInfo(serviceInfo);
        setDataCount((byte) 0x01);
    }
}
