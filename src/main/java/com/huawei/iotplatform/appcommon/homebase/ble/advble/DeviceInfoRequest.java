/*
 * Request built by queryDeviceInfo. It tags itself with the device-info service, sets type and sub
 * type to 1, and keeps the caller's request type; the sender writes the payload afterwards.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.Utf8Writer;
import unnamed.AdvServiceInfo;

public class DeviceInfoRequest extends Utf8Writer {
    public DeviceInfoRequest(byte requestType) {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);
        serviceInfo.subType = 1;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_DEVICE_INFO);
        setServiceInfo(serviceInfo);
        setRequestType(requestType);
    }
}
