/*
 * Builds the speke request with type 1 and subType 0; like SpeakPinRequest, it sets no data count
 * and adds no setData override.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * SPEKE协议请求。
 *
 */
public class SpekeRequest extends Utf8Writer {
    public SpekeRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_SPEKE);

        setServiceInfo(serviceInfo);
    }
}
