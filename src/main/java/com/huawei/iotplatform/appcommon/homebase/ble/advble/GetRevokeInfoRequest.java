/*
 * Builds the getRevokeInfo request with type 1, subType 0 and a data count fixed at one, whatever
 * the length of the bytes later given to setData; those bytes go to writePayload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.AdvServiceInfo;
import unnamed.Utf8Writer;

/**
 * 获取秘钥吊销信息。
 *
 */
public class GetRevokeInfoRequest extends Utf8Writer {

    public GetRevokeInfoRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 0;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_GET_REVOKE_INFO);
        setServiceInfo(serviceInfo);

        setDataCount((byte) 0x01);
    }

    @Override
    public void setData(byte[] priBinder) {
        writePayload(priBinder);
    }
}
