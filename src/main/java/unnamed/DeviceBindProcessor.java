/*
 * Reports a device-binding run to a string callback as JSON status codes, then picks a success
 * path once a result arrives. The constructor fixes the speaker flag, and onSuccess routes on it
 * before looking at the source type. Speaker devices finish at once. "softap" and "coap" sources
 * go to processSoftApSuccess. Any other source takes two steps: a NetworkConfigResult starts
 * registration, and a DeviceRegisterResult finishes it. The callback and addDeviceInfo are
 * inherited fields shared by every path.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.logic.NetworkConfigResult;

public class DeviceBindProcessor extends DeviceBindSession {

    public static final String TAG = DeviceBindProcessor.class.getSimpleName();

    public boolean speaker;
    public String homeId;

    public DeviceBindProcessor(String homeId, AddDeviceInfo addDeviceInfo, BaseCallback<String> baseCallback) {
        super(homeId, addDeviceInfo, false, baseCallback);
        // Computed once here; onSuccess routes on this stored flag.
        this.speaker = DeviceScanHelper.isSpeakerDevice(addDeviceInfo.getProductId());
        this.homeId = homeId;
    }

    @Override
    public void onAttach() {
        // A null callback makes the status report a silent no-op; attach, detach and event all
        // follow this pattern.
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback == null) {
            return;
        }
        baseCallback.onResult(0, "onStatus", JsonUtil.toJsonString(231));
    }

    @Override
    public void onDetach() {
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback == null) {
            return;
        }
        baseCallback.onResult(0, "onStatus", JsonUtil.toJsonString(232));
    }

    @Override
    public void onEvent(Object event) {
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback == null) {
            return;
        }
        baseCallback.onResult(0, "onStatus", JsonUtil.toJsonString(230));
    }

    @Override
    public void onSuccess(Object result) {
        // With a null callback this only logs, so none of the three paths runs and
        // markBindFinished is not called here.
        BaseCallback callback = this.callback;
        if (callback == null) {
            Log.info(true, TAG, "DeviceBindCallback is null");
        } else if (this.speaker) {
            processMulticastSuccess(result);
        } else if ("softap".equals(this.addDeviceInfo.getSourceType()) || "coap".equals(this.addDeviceInfo.getSourceType())) {
            processSoftApSuccess(result);
        } else {
            processStandardMulticastSuccess(result);
        }
    }

    public final void processMulticastSuccess(Object result) {
        Log.info(true, TAG, "processSpeakerSuccess");
        // The bind is marked finished before onSuccess is reported, so state is already updated
        // when the callback runs.
        BindStateUtil.markBindFinished();
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback != null) {
            baseCallback.onResult(0, "onSuccess", toResultString(result));
        }
    }

    public final void processStandardMulticastSuccess(Object result) {
        Log.info(true, TAG, "processStandardMulitcastSuccess");
        if (result instanceof NetworkConfigResult) {
            Log.info(true, TAG, "OtherDevice start Device register");
            NetworkConfigResult networkConfigResult = (NetworkConfigResult) result;
            // The callback is not null-checked here; onSuccess checks it before dispatching.
            this.callback.onResult(0, "onStatus", JsonUtil.getJsonString(229));
            // This overwrites the base URL on the shared addDeviceInfo with the device's reported
            // IP address, and registration then uses it.
            this.addDeviceInfo.setBaseUrl(networkConfigResult.getIpAddress());
            this.addDeviceInfo.setBoardcastEnable(networkConfigResult.isBroadcastEnable());
            // Passes this processor along, so the DeviceRegisterResult branch below handles the
            // registration outcome when it comes back through onSuccess.
            startDeviceBindRegister(this.homeId, this.addDeviceInfo, this);
        } else if (result instanceof DeviceRegisterResult) {
            Log.info(true, TAG, "OtherDevice's Device register stop");
            BindStateUtil.markBindFinished();
            this.callback.onResult(0, "onSuccess", toResultString(result));
        } else {
            // An unexpected result type only logs; neither a success nor a failure reaches the
            // callback.
            Log.warn(true, TAG, "processStandardMulitcastSuccess OtherDevice input error");
        }
    }
}
