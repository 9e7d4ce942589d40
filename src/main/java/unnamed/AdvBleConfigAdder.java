package unnamed;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;

/**
 * Add flow for config type 14 (open protocol, BR bond, no register): the device is connected and
 * bonded as the bind entity asks, the SPEKE session is negotiated, and the add then ends without a
 * cloud registration.
 */
public class AdvBleConfigAdder extends BleDeviceAdder {
    public static final String TAG = AdvBleConfigAdder.class.getSimpleName() + LOG_TAG_SUFFIX;

    /**
     * The int argument is unused.
     */
    public AdvBleConfigAdder(Context context, DeviceBindEntity deviceBindEntity, int unused) {
        super(context, deviceBindEntity);
    }

    @Override
    public void notifyStep(int version) {
        Log.info(true, TAG, "handleDeviceVersionFinish, to speke negotiate.");
        startSpekeNegotiate(addDeviceInfo, getSpekeProtocolType(version));
    }

    @Override
    public void startRegister() {
        Log.info(true, TAG, "speke success, bond finished without register");
        onDeviceAddSuccess();
    }
}
