package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a device's auth code from the cloud and stores it in the local control table; the
 * callback gets the code and, on success, a list holding the auth code.
 */
public class CredentialSyncTask extends BaseTask<Object> {
    public static final String TAG = "LocalControl-CredentialSyncTask";

    public final String deviceId;

    public final BaseCallback callback;

    public CredentialSyncTask(String deviceId, BaseCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        DeviceAuthApi.fetchDeviceAuthCode(deviceId, (code, desc, authCode) -> {
            Log.info(true, TAG, "sync auth code result: ", code);
            List<String> authCodes = new ArrayList<>(1);
            if (code == 0) {
                authCodes.add(authCode);
            }
            if (callback != null) {
                callback.onResult(code, desc, authCodes);
            }
        });
        return new SyncResult<>(0, "");
    }
}
