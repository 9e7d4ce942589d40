/*
 * Builds the speakPin request with type 1 and subType 0; unlike most sibling requests it never
 * calls setDataCount, so the count stays whatever the parent holds.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 获取发音PIN码。
 *
 */
public class SpeakPinRequest extends Utf8Writer {
    public SpeakPinRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_SPEAK_PIN);

        setServiceInfo(serviceInfo);
    }
}
