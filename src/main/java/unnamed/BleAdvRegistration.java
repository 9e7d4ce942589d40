package unnamed;

import android.content.Context;

import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

public class BleAdvRegistration extends BleDeviceAdder {
    @Override
    public void notifyStep(int currentState) {
        // currentState is ignored. Every step notification requests an auth code for the device,
        // answered through AuthCodeCallback.
        DeviceAuthApi.getAuthCode(this.addDeviceInfo.getDeviceId(),
                new AuthCodeCallback(this));
    }

    @Override
    public void startRegister() {
    }

    @Override
    public void requestAuthCode() {
        super.requestAuthCode();
    }

    @Override
    public void notifyNetConfigFinished() {
        DeviceRegisterResult deviceRegisterResult = new DeviceRegisterResult();
        AddDeviceInfo addDeviceInfo2 = this.addDeviceInfo;
        // Reports an empty device id when addDeviceInfo is null.
        deviceRegisterResult.setDeviceId(addDeviceInfo2 != null ? addDeviceInfo2.getDeviceId() : "");
        addCallback.onSuccess(deviceRegisterResult);
        // After the result is reported, queued 1099 messages are dropped and the connection is
        // reset.
        handler.removeMessages(1099);
        resetConnection();
    }

    public static final String TAG = BleAdvRegistration.class.getSimpleName().concat("-da-reg-advBle");

    public BleAdvRegistration(Context context, DeviceBindEntity deviceBindEntity) {
        super(context, deviceBindEntity);

    }

    public static void dispatchAuthCode(BleAdvRegistration registration, String authCode) {
        registration.handleAuthCode(authCode);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The int argument is unused.
     */
    public BleAdvRegistration(Context context, DeviceBindEntity deviceBindEntity, int i) {
        super(context, deviceBindEntity);
    }

}
