/*
 * Holds the SSID, password, device info and callback of a device-add request. When the awaited
 * operation reports back, it continues the request by passing them to
 * AddDeviceManager.startMulticastConnect.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

public class WifiApAddCallback implements BaseCallback<Object> {
    public final String ssid;
    public final String password;
    public final AddDeviceInfo deviceInfo;
    public final AddCallback callback;
    public final AddDeviceManager owner;

    public WifiApAddCallback(AddDeviceManager owner, String ssid, String password,
                             AddDeviceInfo deviceInfo, AddCallback callback) {
        this.owner = owner;
        this.ssid = ssid;
        this.password = password;
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String resultDesc, Object result) {
        Log.info(true, AddDeviceManager.getTag(), "wifiap network ", NetworkCheckManager.getInstance().getResultCode());
        owner.startMulticastConnect(ssid, password, deviceInfo, callback);
    }
}
