/*
 * Turns device-bind events into calls on a BaseCallback, each a result code, an event name and a
 * string payload. onSuccess branches on the device's source type: softap, BLE and SLE devices
 * report success at once, and every other type goes through processMulticastSuccess. A
 * network-config result there is reported and its IP address and broadcast flag are stored on
 * addDeviceInfo; unless isNetworkConfigOnly is set, a register step then starts with this session
 * as its listener, so the register result comes back through onSuccess. Terminal outcomes reset
 * the shared bind state through BindStateUtil, and stopDeviceBind ends any running register step.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.logic.NetworkConfigResult;

public class DeviceBindSession implements SubsystemListener, SubsystemProfileSource {
    public static final String TAG = "boa";

    /**
     * Set only by startDeviceBindRegister. It stays null until then, or when the manager factory
     * returns null, and in that case stopRegister does nothing.
     */
    public DeviceAddFlow.BleAddStep registerStep;

    /**
     * May be null. The event methods check it before reporting, and onSuccess logs and returns
     * without resetting the bind state.
     */
    public BaseCallback<String> callback;

    public AddDeviceInfo addDeviceInfo;

    public boolean isNetworkConfigOnly;

    public String sessionId;

    public DeviceBindSession(String sessionId, AddDeviceInfo deviceInfo, boolean isNetworkConfigOnly, BaseCallback<String> baseCallback) {
        this.callback = baseCallback;
        this.addDeviceInfo = deviceInfo;
        this.isNetworkConfigOnly = isNetworkConfigOnly;
        this.sessionId = sessionId;
    }

    @Override
    public void onAttach() {
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback != null) {
            baseCallback.onResult(0, "onCreateSessionSuccess", "");
        }
    }

    @Override
    public void onDetach() {
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback != null) {
            baseCallback.onResult(0, "onWriteVerifyCodeSuccess", "");
        }
    }

    @Override
    public void onStatusChanged(int status) {
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback != null) {
            // The status int is JSON-encoded as the payload.
            baseCallback.onResult(0, "onStatus", JsonUtil.toJsonString(status));
        }
    }

    @Override
    public void onEvent(Object event) {
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback != null) {
            baseCallback.onResult(0, "onGetVerifyCodeSuccess", toResultString(event));
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Checked first because each success branch below calls callback directly.
        if (this.callback == null) {
            Log.info(true, TAG, "DeviceBindCallback is null");
            return;
        }
        // addDeviceInfo must be non-null here. Any source type other than softap, ble_device or
        // sle_device is handled as multicast.
        String sourceType = this.addDeviceInfo.getSourceType();
        if (isSoftApType(sourceType)) {
            processSoftApSuccess(object);
        } else if (isBleType(sourceType) || isSleType(sourceType)) {
            // A BLE or SLE bind ends here, with no network-config or register step in between.
            BindStateUtil.resetBindState();
            this.callback.onResult(0, "onSuccess", toResultString(object));
        } else {
            processMulticastSuccess(object);
        }
    }

    // A network config result starts the register step unless only network config was requested.
    private void processMulticastSuccess(Object object) {
        String tag = TAG;
        Log.info(true, tag, "processMulitcastSucess");
        if ((object instanceof NetworkConfigResult) || (object instanceof DeviceRegisterResult)) {
            if (object instanceof NetworkConfigResult) {
                Log.info(true, tag, "networkConfig end");
                NetworkConfigResult networkConfigResult = (NetworkConfigResult) object;
                this.callback.onResult(0, "onNetworkConfigSuccess", JsonUtil.getJsonString(networkConfigResult));
                // Written onto the same addDeviceInfo that is then passed to the register step.
                this.addDeviceInfo.setBaseUrl(networkConfigResult.getIpAddress());
                this.addDeviceInfo.setBoardcastEnable(networkConfigResult.isBroadcastEnable());
                if (this.isNetworkConfigOnly) {
                    BindStateUtil.resetBindState();
                    return;
                } else {
                    Log.info(true, tag, "start register");
                    // This session is passed as the listener, so a DeviceRegisterResult from
                    // registration returns through onSuccess to the success branch below.
                    startDeviceBindRegister(this.sessionId, this.addDeviceInfo, this);
                    return;
                }
            }
            // A DeviceRegisterResult ends the multicast flow: the bind state is reset, then
            // onSuccess is reported.
            Log.info(true, tag, "OtherDevice's Device register stop");
            BindStateUtil.resetBindState();
            this.callback.onResult(0, "onSuccess", toResultString(object));
            return;
        }
        // Any other object type is only logged, and neither the callback nor the bind state is
        // touched.
        Log.warn(true, tag, "processMulitcastSuccess OtherDevice input error");
    }

    @Override
    public void onFailure(Object object) {
        // Runs even when callback is null, so a failure always clears the bind state.
        BindStateUtil.resetBindState();
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback != null) {
            baseCallback.onResult(-1, "onFailure", toResultString(object));
        }
    }

    /**
     * A null listener is only logged, and a null addDeviceInfo sends failure code 301 to the
     * listener. Otherwise each call creates a new registerStep, replacing any earlier one.
     */
    public void startDeviceBindRegister(String sessionId, AddDeviceInfo addDeviceInfo, SubsystemListener deviceRegisterCallback) {
        if (deviceRegisterCallback == null) {
            Log.warn(true, TAG, "startDeviceBindRegister deviceRegisterCallback is null");
            return;
        } else if (addDeviceInfo == null) {
            Log.warn(true, TAG, "startDeviceBindRegister addDeviceInfo is null");
            deviceRegisterCallback.onFailure(301);
            return;
        } else {
            this.registerStep = AddDeviceManager.createAddDeviceManager(BaseDeviceEnvironment.getAppContext());
            if (this.registerStep != null) {
                this.registerStep.onBleDevice(sessionId, addDeviceInfo, deviceRegisterCallback);
            }
        }
    }

    public final boolean isSoftApType(String sourceType) {
        return "softap".equals(sourceType);
    }

    public final boolean isBleType(String sourceType) {
        return "ble_device".equals(sourceType);
    }

    public final boolean isSleType(String sourceType) {
        return "sle_device".equals(sourceType);
    }

    public void processSoftApSuccess(Object object) {
        Log.info(true, TAG, "processSoftApSuccess");
        BindStateUtil.resetBindState();
        this.callback.onResult(0, "onSuccess", toResultString(object));
    }

    public void stopRegister() {
        Log.info(true, TAG, "stop register during stopDeviceBind");
        if (this.registerStep != null) {
            this.registerStep.onBleDone();
        }
    }

    /**
     * Stops only the register step; the callback and the bind state are left as they are.
     */
    public void stopDeviceBind() {
        stopRegister();
    }

    /**
     * A String passes through as it is, and any other value, null included, is encoded by
     * JsonUtil.
     */
    public <T> String toResultString(T value) {
        return value instanceof String ? (String) value : JsonUtil.toJsonString(value);
    }
}
