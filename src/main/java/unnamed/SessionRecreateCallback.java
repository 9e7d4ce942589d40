/*
 * Reports a session recreation result to its DeviceControlSyncTask. It marks the credential step
 * done, stores the status code, then asks the task to check whether it has finished.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * device control callback
 */
public class SessionRecreateCallback implements BaseCallback {
    public final DeviceControlSyncTask session;

    public SessionRecreateCallback(DeviceControlSyncTask session) {
        this.session = session;
    }

    @Override
    public void onResult(int statusCode, String resultDesc, Object data) {
        // The data payload must be a String or null, or the cast throws.
        String resultJsonString = (String) data;
        this.onSessionRecreated(statusCode, resultDesc, resultJsonString);
    }

    public void onSessionRecreated(int statusCode, String resultDesc, String resultJsonString) {
        // Signal that session creation has finished
        DeviceControlSyncTask.setCredentialDone(session, true);
        // Store this state for this session
        session.credentialResult = statusCode;
        // Called only after both fields are written, so the task's check sees the final state.
        session.notifyIfFinished();
        Log.info(true, DeviceControlSyncTask.TAG, "device recreate session finish", " code:", statusCode);
    }
}
