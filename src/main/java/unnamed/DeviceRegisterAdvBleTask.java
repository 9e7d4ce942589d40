/*
 * Runs the register-only variant of BLE device adding on top of BleDeviceAdder. notifyStep turns a
 * step value into a SPEKE protocol type and starts negotiation. startRegister then queries the
 * device version over that negotiated channel, handing the result to
 * AdvBleRegisterDeviceInfoCallback. Its result reaches the private sendAuthCodeAsync through
 * onDeviceInfoQueried, which starts the register info query. buildVerifyBuilder clears the network
 * credentials from the verify entity.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;

public class DeviceRegisterAdvBleTask extends BleDeviceAdder {
    public static final String TAG =
        DeviceRegisterAdvBleTask.class.getSimpleName() + "-da-reg-advBle";

    /**
     * constructor
     *
     * @param context app context
     * @param deviceBindEntity DeviceBindEntity
     */
    public DeviceRegisterAdvBleTask(Context context, DeviceBindEntity deviceBindEntity) {
        super(context, deviceBindEntity);
        // The connection manager comes from AddDeviceManager's factory for this context, replacing
        // whatever the superclass constructor set.
        bleConnectManager = AddDeviceManager.createAddDeviceManager(context);
        this.deviceBindEntity = deviceBindEntity;
    }

    /**
     * Called when the device info query has finished; continues with the register info query.
     *
     * @param data device info data
     */
    private void sendAuthCodeAsync(String data) {
        Log.info(true, TAG, "query device info finish, data: ", CommonLibUtil.fuzzyData(data));
        startRegisterInfoQuery();
    }

    /**
     * Static accessors let other classes reach this task's handler and the private query-finished
     * step without a subclass.
     */
    public static Handler getHandler(DeviceRegisterAdvBleTask task) {
        return task.handler;
    }

    public static void onDeviceInfoQueried(DeviceRegisterAdvBleTask task, String data) {
        task.sendAuthCodeAsync(data);
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void notifyStep(int step) {
        Log.info(true, TAG, "handleDeviceVersionFinish, to speke negotiate.");
        // The negotiation type is derived from the step value, so the step passed in decides which
        // SPEKE protocol is used.
        int type = getSpekeProtocolType(step);
        startSpekeNegotiate(addDeviceInfo, type);
    }

    @Override
    public void requestAuthCode() {
        super.requestAuthCode();
    }

    @Override
    public void startRegister() {
        Log.info(true, TAG, "speke success, query device info.");
        // The version result arrives in AdvBleRegisterDeviceInfoCallback with this task.
        DeviceAuthApi.queryDeviceVersion(deviceMac, (byte) 1, spekeNegotiator,
            new AdvBleRegisterDeviceInfoCallback(this));
    }

    @Override
    public void requestAuthCodeFetch() {
        requestSendAuthCode();
    }

    @Override
    public DeviceConfigNetworkTask.DeviceConfigEntity2 buildVerifyBuilder(GetVerifyCodeEntity getVerifyCodeEntity) {
        DeviceConfigNetworkTask.DeviceConfigEntity2 deviceConfigEntity = super.buildVerifyBuilder(getVerifyCodeEntity);
        // Blanking SSID and password means the verify entity built for this task carries no Wi-Fi
        // credentials, only the fields set by the superclass.
        deviceConfigEntity.setSsid("");
        deviceConfigEntity.setPassword("");
        Log.info(true, TAG, "create only_register entity.");
        return deviceConfigEntity;
    }
}
