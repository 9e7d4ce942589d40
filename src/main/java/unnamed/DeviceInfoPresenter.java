package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * The BLE provider that apps (a non-empty request type) get: once the key negotiation succeeds it
 * asks the device for its info over the encrypted session and reports the connect as done with
 * that info; a failed query ends the connect (DeviceInfoPresenterCallback sends MSG_CONNECT_FAIL).
 */
public class DeviceInfoPresenter extends BleDeviceManager {
    private static final byte ENCRYPTED = 1;

    @Override
    public void onSpekeSuccess() {
        super.onSpekeSuccess();
        queryDeviceInfo();
    }

    @Override
    public void queryDeviceInfo() {
        super.queryDeviceInfo();
        bleClient.queryDeviceInfo(deviceMac, "", ENCRYPTED, new DeviceInfoPresenterCallback(this));
    }

    /**
     * The connect timeout is dropped and the connect callback gets the device info as its data.
     */
    public void handleDeviceInfoResponse(String deviceInfo) {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        synchronized (LOCK) {
            if (connectCallback == null) {
                Log.warn(true, TAG, "device info received, connect callback is null");
                return;
            }
            connectCallback.onResult(0, "connect success", deviceInfo);
        }
    }
}
