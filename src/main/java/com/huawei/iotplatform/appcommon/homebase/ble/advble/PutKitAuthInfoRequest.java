/*
 * Builds the putKitAuthInfo request with type 1 and a fixed data count of one; unlike
 * GetKitAuthInfoRequest it uses subType 0, and it does not override setData.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 下发KIT秘钥。
 *
 */
public class PutKitAuthInfoRequest extends Utf8Writer {
    public PutKitAuthInfoRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_PUT_KIT_AUTH_INFO);
        setServiceInfo(serviceInfo);

        setDataCount((byte) 0x01);
    }

}
