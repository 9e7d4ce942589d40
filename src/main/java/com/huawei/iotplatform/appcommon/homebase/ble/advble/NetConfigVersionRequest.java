/*
 * Request built by queryDeviceVersionRaw. It is tagged with the net-config-version service, with
 * type and sub type 1, and unlike DeviceInfoRequest it sets no request type.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.Utf8Writer;
import unnamed.AdvServiceInfo;

public class NetConfigVersionRequest extends Utf8Writer {
    public NetConfigVersionRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);
        serviceInfo.subType = 1;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_NET_CONFIG_VERSION);
        setServiceInfo(serviceInfo);
    }
}
