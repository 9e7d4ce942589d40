/*
 * Background task that starts a hichain session with a BLE device over AdvBleCommandSender.
 * doInBackground checks its inputs, has createSession build a SessionInfo, then passes it to
 * createHichainSession together with a SessionQueryCallback constructed with this task.
 * createSession reads the device's stored session from BleDeviceSessionManager. It reuses that
 * session's key and advances its stored sequence, or falls back to a freshly generated sequence
 * when nothing is stored.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleCommandSender;

public class BleSessionTask extends BaseTask<Object> {
    public static final String TAG = "vmb";

    public AdvBleCommandSender bleAdvHelper = new AdvBleCommandSender();

    public EntityModelCallback listener = new SessionQueryCallback(this);

    public BaseCallback<String> callback;

    public SessionInfo session;

    public String address;

    public String deviceId;

    public String userId;

    public BleSessionTask(String address, String deviceId, String userId, BaseCallback<String> callback) {
        this.address = address;
        this.deviceId = deviceId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // An empty device ID or address, or a null callback, returns -1 "params error" without
        // reading or changing the stored session.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(address) && callback != null) {
            Log.info(true, TAG, new Object[]{"begin creatBleSessionTask", CommonLibUtil.fuzzyData(address)});
            session = createSession();
            bleAdvHelper.createHichainSession(deviceId, session, listener);
            // Code 0 "ok" is returned once createHichainSession returns, whatever the listener
            // later receives.
            return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"end creatBleSessionTask", CommonLibUtil.fuzzyData(address)}, 0, "ok");
        } else {
            return new SyncResult<>(-1, "params error");
        }
    }

    public final SessionInfo createSession() {
        SessionInfo session = new SessionInfo(0);
        BleSessionEntity bleSession = BleDeviceSessionManager.getInstance().getSession(deviceId);
        // A generated ID is always drawn, but it is kept only when no stored session exists for
        // the device.
        long sequence = new MessageIdGenerator().next();
        if (bleSession != null) {
            // continue the stored session's sequence
            sequence = bleSession.getSequence() + 1L;
            // The incremented value is saved back so successive calls keep counting: a stored 7
            // sends 8, and the next call sends 9.
            bleSession.setSequence(sequence);
            BleDeviceSessionManager.getInstance().putSession(deviceId, bleSession);
            // Without a stored session the key is left as SessionInfo(0) set it.
            session.sessionKey = bleSession.getSessionKey();
            Log.info(true, TAG, new Object[]{"hichain sequence", Long.valueOf(sequence)});
        } else {
            Log.warn(true, TAG, new Object[]{"session is null"});
        }

        session.sequence = sequence;
        session.userId = this.userId;
        return session;
    }

    public static BaseCallback getCallback(BleSessionTask task) {
        return task.callback;
    }

    public static String getTag() {
        return TAG;
    }
}
