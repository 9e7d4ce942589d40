/*
 * Adds a BLE device that needs no network setup. A step notification fetches an auth code for the
 * device id asynchronously and forwards it to the device. When the device reports that network
 * configuration has started, the add is reported as successful and the connection is reset. The
 * fetch callback reaches handleAuthCode through the static dispatchAuthCode.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

public class BleAdvRegistration extends BleDeviceAdder {
    @Override
    public void notifyStep(int currentState) {
        // Each step triggers a fetch whatever currentState is; a nonzero result code swaps the
        // auth code for an empty string, so handleAuthCode takes its failure path.
        DeviceAuthApi.getAuthCode(this.addDeviceInfo.getDeviceId(),
                (code, msg, authCode) -> dispatchAuthCode(this, code == 0 ? authCode : ""));
    }

    @Override
    public void startRegister() {
    }

    @Override
    public void requestAuthCode() {
        super.requestAuthCode();
    }

    /**
     * The device reports net config status 100 once the auth code is taken; with no network to
     * configure, that ends the add.
     */
    @Override
    public void onNetConfigStarted() {
        // Reports success with the device id, or an empty id if addDeviceInfo is null. It then
        // removes any queued handler message with code 1099 and resets the connection, in that
        // order.
        DeviceRegisterResult deviceRegisterResult = new DeviceRegisterResult();
        AddDeviceInfo addDeviceInfo2 = this.addDeviceInfo;
        deviceRegisterResult.setDeviceId(addDeviceInfo2 != null ? addDeviceInfo2.getDeviceId() : "");
        addCallback.onSuccess(deviceRegisterResult);
        handler.removeMessages(1099);
        resetConnection();
    }

    /**
     * Evaluates to BleAdvRegistration-da-reg-advBle.
     */
    public static final String TAG = BleAdvRegistration.class.getSimpleName().concat("-da-reg-advBle");

    public BleAdvRegistration(Context context, DeviceBindEntity deviceBindEntity) {
        super(context, deviceBindEntity);

    }

    /**
     * Sends the auth code to the device; without one the add fails.
     */
    public final void handleAuthCode(String authCode) {
        // A null or empty code ends the add with result -1 and sends nothing to the device.
        if (TextUtils.isEmpty(authCode)) {
            Log.warn(true, TAG, "get auth code fail");
            handleAuthCodeResult(-1);
            return;
        }
        sendAuthCode(authCode);
    }

    public static void dispatchAuthCode(BleAdvRegistration registration, String authCode) {
        registration.handleAuthCode(authCode);
    }

    public static String getTag() {
        return TAG;
    }

    public BleAdvRegistration(Context context, DeviceBindEntity deviceBindEntity, int i) {
        super(context, deviceBindEntity);
    }

}
