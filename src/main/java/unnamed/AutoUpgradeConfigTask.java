/*
 * Asks the cloud to start automatic upgrade for one device and reports the outcome to an optional
 * callback. doInBackground checks the device id, calls CloudApi.startAutoUpgrade and maps its
 * reply to a SyncResult. onPostExecute then hands that result to notifyCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class AutoUpgradeConfigTask extends BaseTask {
    public static final String LOG_TAG = "yga";

    public String deviceId;

    public BaseCallback<Object> callback;

    public AutoUpgradeConfigTask(String deviceId, BaseCallback<Object> callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public void notifyCallback(SyncResult<Object> result) {
        // A null callback or a null result means nothing is reported.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // A null or empty id returns code -1 without contacting the cloud.
        if (TextUtils.isEmpty(deviceId)) {
            return WarningSyncResultFactory.createResult(true, LOG_TAG, new Object[]{"invalid parameter"}, -1,
                    "invalid parameter data");
        }
        SyncResult<String> cloudRet = CloudApi.startAutoUpgrade(deviceId);
        // A null reply becomes code -1 with an empty message.
        if (cloudRet == null) {
            return new SyncResult(-1, "");
        }
        // On failure the cloud's code and message pass through and any data is dropped.
        if (!cloudRet.isSuccess()) {
            return new SyncResult(cloudRet.getCode(), cloudRet.getMsg());
        }

        Log.info(true, LOG_TAG, new Object[]{"SetAutoUpgradeConfigTask success"});

        // On success the code is set to 0 whatever the cloud returned, and its message and data
        // are kept.
        return new SyncResult(0, cloudRet.getMsg(),
                cloudRet.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        notifyCallback((SyncResult<Object>) result);
    }
}
