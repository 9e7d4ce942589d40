/*
 * Starts adding a device for a product id by looking up its help entry in MainHelpStore. Soft-AP
 * products run a device scan and a network check side by side through the pairing callbacks. Other
 * products run the network check first, then either report a locally built AddDeviceInfo or scan
 * for the device. The single shared instance keeps the connecting flag, the ready flag and the
 * current device info, which startAdd resets on each call.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

public class DeviceAddManager {
    public static final String TAG = "uha";

    /**
     * Hex digits of a MAC address without separators.
     */
    public static final int MAC_HEX_LENGTH = 12;

    /**
     * Created eagerly and returned as is by getInstance; its public fields are shared by every
     * caller of that instance.
     */
    public static volatile DeviceAddManager INSTANCE = new DeviceAddManager();

    public boolean connecting;

    public boolean deviceReady = false;

    public AddDeviceInfo deviceInfo;

    /**
     * Passed to MainHelpStore.mustNewest by refreshHelpStore and bound to this manager at
     * construction.
     */
    public BaseCallback<Boolean> newestCallback = new TrustListCallback(this);

    public static DeviceAddManager getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static so that callback classes can flip the flag on the manager they were given.
     */
    public static void setConnecting(DeviceAddManager manager, boolean isConnecting) {
        manager.connecting = isConnecting;
    }

    public void startAdd(
            final String ssidProduct,
            final String pinCode,
            final BaseCallback<Object> baseCallback,
            final DeviceAddStatusListener resultCallback) {
        // The reset happens before the null check, so a call with null callbacks still clears the
        // previous device and connecting state.
        deviceInfo = null;

        connecting = false;

        if (baseCallback == null || resultCallback == null) {
            Log.error(true, TAG, "callback is null");
            return;
        }

        // A product id with no help entry makes isSoftApSupported return false, so it falls
        // through to queryProductStatus.
        if (isSoftApSupported(ssidProduct)) {
            startPairing(ssidProduct, pinCode, baseCallback, resultCallback);
        } else {
            queryProductStatus(ssidProduct, baseCallback, resultCallback);
        }
    }

    /**
     * Pin type 1 needs the caller's non-empty pin, type 2 uses the default device pin, and any
     * other type stores an empty pin. Returns false without setting a pin only when the entry is
     * missing or a type 1 pin is empty.
     */
    public final boolean applyPinCode(String ssidProduct, String pinCode, AddDeviceInfo info) {
        MainHelpEntity entity = MainHelpStore.getInstance().get(ssidProduct);
        if (entity == null) {
            Log.error(TAG, "ssidProduct is null");
            return false;
        } else {
            String devicePin;
            if (entity.getDevicePin() == 1) {
                if (TextUtils.isEmpty(pinCode)) {
                    return false;
                }

                devicePin = pinCode;
            } else if (entity.getDevicePin() == 2) {
                devicePin = SecretKeyUtils.getDefaultDevicePin();
            } else {
                devicePin = "";
            }

            Log.info(TAG, "pinType ", entity.getDevicePin(), ", pinCode ", CommonLibUtil.fuzzyHalfData(devicePin));
            DeviceAddConfig.setDevicePin(devicePin, info);
            return true;
        }
    }

    public final boolean isSoftApSupported(String ssidProduct) {
        MainHelpEntity entity = MainHelpStore.getInstance().get(ssidProduct);
        if (entity != null) {
            entity.toString();
        }

        if (entity == null) {
            Log.error(TAG, "ssidProduct is null");
            return false;
        } else {
            // Only the value 1 counts as support; 0 or any other value means no soft AP.
            return entity.getIsSupportSoftAp() == 1;
        }
    }

    public final void queryProductStatus(final String ssidProduct, final BaseCallback<Object> baseCallback, final DeviceAddStatusListener resultCallback) {
        requestStatus(new BaseCallback<Object>() {
            public void onResult(int code, String message, Object data) {
                // Any non-zero check result reaches the caller as -1 with the check's message.
                if (code != 0) {
                    baseCallback.onResult(-1, message, data);
                } else {
                    // Status 40005 is sent before branching, so the listener gets it whether or
                    // not a scan follows.
                    resultCallback.onStatus(40005);
                    if (!DeviceInfoHelper.canRegister()) {
                        baseCallback.onResult(0, "ok", createDeviceInfo(ssidProduct));
                    } else {
                        // The scanner's result goes to reportDeviceResult, which turns a null
                        // device into a -1 "can not find device" result.
                        DeviceScanner2.getInstance().start(ssidProduct,
                                info -> reportDeviceResult(resultCallback, baseCallback, info));
                    }

                }
            }
        });
    }

    public final void requestStatus(final BaseCallback<Object> baseCallback) {
        NetworkCheckManager.getInstance().startNetworkCheckWithDefaultDelay(new BaseCallback<Object>() {
            public void onResult(int status, String message, Object data) {
                int code;
                // Collapses the check status to 0 or -1 and replaces the message with "ready" on
                // success; data is always passed as null.
                if (status != 0) {
                    code = -1;
                } else {
                    code = 0;
                    message = "ready";
                }

                if (baseCallback != null) {
                    baseCallback.onResult(code, message, null);
                }

                // Runs after the caller has been notified and whatever the status, but only when
                // no account id is set.
                if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccountId())) {
                    ApiClient.getHomeId(new ZeroStatusCallback(0));
                }

            }
        });
    }

    /**
     * Builds a device entry without scanning, using a fixed SSID whose encrypt mode is looked up
     * in ProductScanHelper and a MAC of MAC_HEX_LENGTH (12) random characters.
     */
    public static AddDeviceInfo createDeviceInfo(String ssidProduct) {
        AddDeviceInfo info = new AddDeviceInfo();
        info.setProductId(ssidProduct);
        info.setSsid("Hi1190011B0000000000C89346ec90b1");
        info.setSourceType("hand_wifiap");
        info.setEncryptMode(ProductScanHelper.getInstance().getEncryptMode("Hi1190011B0000000000C89346ec90b1"));
        info.setMac(CommonLibUtil.generateRandom(MAC_HEX_LENGTH));
        return info;
    }

    public static void reportDeviceResult(
            DeviceAddStatusListener resultCallback,
            BaseCallback baseCallback,
            AddDeviceInfo deviceInfo
    ) {
        // Status 40000 is reported only when a device was found.
        if (deviceInfo != null) {
            resultCallback.onStatus(40000);
            baseCallback.onResult(0, "ok", deviceInfo);
        } else {
            baseCallback.onResult(-1, "can not find device", null);
        }
    }

    public boolean isDeviceReady() {
        return deviceReady;
    }

    public void stopDiscovery() {
        DeviceScanner2.getInstance().stopScan();
    }

    public void refreshHelpStore() {
        MainHelpStore.getInstance().mustNewest(newestCallback);
    }

    public final void startPairing(
            final String ssid,
            final String pw,
            final BaseCallback<Object> baseCallback,
            final DeviceAddStatusListener resultCallback
    ) {
        // The scan and the network check are started back to back without either waiting for the
        // other; their callbacks share baseCallback and resultCallback.
        DeviceScanner2.getInstance().start(ssid, new PairingStartCallback(this, baseCallback, ssid, pw, resultCallback));
        requestStatus(new PairingNetworkCheckCallback(this, baseCallback, resultCallback));
    }
}
