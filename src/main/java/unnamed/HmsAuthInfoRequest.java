package unnamed;

import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBle;

/**
 * Asks a BLE device for its kit (HMS) authorisation info (getKitAuthInfo, 0x5A), with subType 1
 * and a data count of 0 like the other session requests.
 */
public class HmsAuthInfoRequest extends Utf8Writer {
    public HmsAuthInfoRequest() {
        super(0);
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);

        serviceInfo.subType = 1;
        serviceInfo.type = 1;
        serviceInfo.setServiceType(AdvBle.ServiceType.ADV_SERVICE_GET_KIT_AUTH_INFO);
        setServiceInfo(serviceInfo);
        setDataCount((byte) 0x00);
    }
}
