/*
 * Builds the hichainInfo request with type 1, subType 1 and a fixed data count of zero; it does
 * not override setData.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 创建HiChain信息。
 *
 */
public class HichainInfoRequest extends Utf8Writer {

    public HichainInfoRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 1;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_CREATE_HICHAIN_INFO);
        setServiceInfo(serviceInfo);
        setDataCount((byte) 0x00);
    }

}
