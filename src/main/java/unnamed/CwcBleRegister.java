/*
 * startDeviceAdd copies the add-device info into a BleDevice and starts the BLE config flow with a
 * ConfigListener, whose events feed back into the inherited register's state handling. sendData
 * restarts that flow for a given MAC. queryDeviceStatus sends a raw command and reduces the
 * response to success or failure. resetState stops the flow and drops the callback and listener,
 * so later events no longer reach the old caller.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.ble.api.BleConfigApi;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.Locale;

/**
 * Registers a speaker configured without an AP (CWC): BleConfigManager's config controller connects
 * it, reads its register info and sends it the network config itself, with no speke negotiation;
 * the state codes the device notifies drive the timers and the result.
 */
public class CwcBleRegister extends SpeakerBleRegister {
    public static final String TAG = "CwcBleRegister";

    public BaseCallback<String> connectCallback;

    public ConfigListener configListener;

    public CwcBleRegister() {
        super();
    }

    public CwcBleRegister(int mode) {
        super(mode);
    }

    @Override
    public void startDeviceAdd(AddDeviceInfo addDeviceInfo, BaseCallback<String> callback) {
        // A null input returns without calling the callback, so the caller gets no result.
        if (addDeviceInfo == null) {
            Log.warn(true, TAG, "connect device fail, input is null.");
            return;
        }
        connectCallback = callback;
        deviceInfo = addDeviceInfo;
        state = 3;
        // The device object is reused across calls, so any field not set below keeps its earlier
        // value.
        if (device == null) {
            device = new BleDevice();
        }
        String mac = addDeviceInfo.getMac();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps the upper-casing independent of the default locale.
            device.setMac(mac.toUpperCase(Locale.ENGLISH));
        }
        device.setDeviceSn(addDeviceInfo.getDeviceSn());
        device.setProductId(addDeviceInfo.getProductId());
        device.setReserved(addDeviceInfo.getReserved());
        device.setMode(mode);
        // Without configInfo the config type and PIN keep whatever the reused device already held.
        if (configInfo != null) {
            device.setConfigType(configInfo.getConfigType());
            device.setDevicePin(configInfo.getDevicePin());
        }
        // The listener is created once and reused by sendData's restarts until resetState clears
        // it.
        if (configListener == null) {
            configListener = new ConfigListener();
        }
        BleConfigApi.startBleDeviceConfig(device, configListener);
    }

    /**
     * Reconnects the device at this MAC, unless it is connected or was never started.
     */
    @Override
    public void sendData(String mac) {
        // After resetState the listener is null, so a reconnect is ignored until startDeviceAdd
        // runs again.
        if (TextUtils.isEmpty(mac) || state == 2 || configListener == null || device == null) {
            return;
        }
        Log.info(true, TAG, "reconnect device.");
        // The MAC is set as given here, without the upper-casing that startDeviceAdd applies.
        device.setMac(mac);
        BleConfigApi.startBleDeviceConfig(device, configListener);
    }

    @Override
    public void queryDeviceStatus(String command, BaseCallback<String> callback) {
        if (TextUtils.isEmpty(command) || callback == null) {
            return;
        }
        BleConfigApi.sendNormalMsg(device, command, new BleConfigResponseCallback() {
            @Override
            public void onResponse(String response, int code) {
                // Any nonzero response code becomes -1, and the response text is not passed on.
                callback.onResult(code == 0 ? 0 : -1, "", "");
            }
        });
    }

    @Override
    public void resetState() {
        super.resetState();
        if (device != null) {
            // Config is stopped before the listener is dropped, so the flow does not keep running
            // against a stale listener.
            BleConfigApi.stopBleDeviceConfig(device);
        }
        state = STATE_NONE;
        connectCallback = null;
        configListener = null;
    }

    private void notifyConnect(int code) {
        BaseCallback<String> callback = connectCallback;
        if (callback != null) {
            callback.onResult(code, "", "");
        }
    }

    /**
     * The config controller's events for this register.
     */
    public class ConfigListener implements BleConfigCallback {
        @Override
        public void onInit(boolean isSuccess) {
            Log.info(true, TAG, "onInitBle: ", isSuccess);
            setSecureConnectMode(isSuccess);
            // Only state 2 reports success and only STATE_FAILED reports -1; any other state
            // reports nothing from onInit.
            if (state == 2) {
                notifyConnect(0);
            } else if (state == STATE_FAILED) {
                notifyConnect(-1);
            }
        }

        @Override
        public void onSecureConnectResult(int result) {
            // The outer-class qualifier calls the register's own handler rather than recursing
            // into this listener method.
            CwcBleRegister.this.onSecureConnectResult(result);
        }

        @Override
        public void onMessage(String stateCode) {
            onStateCode(stateCode);
        }

        @Override
        public void onComplete(boolean isSuccess, RegisterEntity registerEntity) {
            // The pending 1014 message is removed on every completion; a failed completion is then
            // handled as state code 304.
            removeMessages(1014);
            if (!isSuccess) {
                handleErrorStateCode("304");
            }
        }

        @Override
        public void onBytes(byte[] data) {
            onDataProcess(data);
        }
    }
}
