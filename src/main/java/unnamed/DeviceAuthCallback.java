/*
 * Chains a second device authentication onto the result of an earlier step. On code 0 it calls
 * startDeviceAuth2 with the stored ssid, pin, mac and callback. On any other code it passes the
 * code and message straight to the stored callback with null data, so the second step never runs.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public class DeviceAuthCallback implements BaseCallback {

    public final BleDeviceSessionManager sessionManager;

    public final BleSessionAuthManager deviceAuthManager2;

    public final String ssid;

    public final String pin;

    public final String mac;

    public final BaseCallback baseCallback;

    public DeviceAuthCallback(
                BleDeviceSessionManager sessionManager,
                BleSessionAuthManager deviceAuthManager2,
                String ssidProduct,
                String pin,
                String mac,
                BaseCallback baseCallback) {
        this.sessionManager = sessionManager;
        this.deviceAuthManager2 = deviceAuthManager2;
        this.ssid = ssidProduct;
        this.pin = pin;
        this.mac = mac;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(int code, String message, Object data) {
        if (code == 0) {
            this.deviceAuthManager2.startDeviceAuth2(this.ssid, this.pin, this.mac, this.baseCallback);
        } else {
            this.baseCallback.onResult(code, message, null);
        }
    }
}
