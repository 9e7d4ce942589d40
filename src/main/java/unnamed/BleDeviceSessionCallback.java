/*
 * Adapts a session result callback so that each result is logged with its code and then passed to
 * the wrapped callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class BleDeviceSessionCallback implements BaseCallback<BleSessionEntity> {
    public final BaseCallback callback;
    public final BleDeviceSessionManager session;

    public BleDeviceSessionCallback(BleDeviceSessionManager session, BaseCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public void onDeviceSession(int i, String message, BleSessionEntity bleDeviceSession) {
        Log.info(true, BleDeviceSessionManager.getTag(), new Object[]{"getBleDeviceSession session code:", i});
        // The incoming message is dropped, and the wrapped callback always receives the fixed text
        // "createBleDevice" with the original code and session.
        this.callback.onResult(i, "createBleDevice", bleDeviceSession);
    }

    @Override
    public void onResult(int code, String message, BleSessionEntity bleDeviceSession) {
        onDeviceSession(code, message, bleDeviceSession);
    }
}
