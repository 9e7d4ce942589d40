/*
 * Queries a device's active status off the calling thread. doInBackground validates deviceId,
 * calls CloudApiRequests.getDeviceActiveStatusV2 and maps the response into a SyncResult.
 * onPostExecute casts that result and passes it to deliverResult, which forwards code, message and
 * data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * GetHealthDeviceStatusTask
 *
 * 查询健康设备状态
 */
public class ParamTask extends BaseTask {
    public static final String TAG = "mqb";

    public String deviceId;

    public BaseCallback<Object> callback;

    public ParamTask(String deviceId, BaseCallback<Object> callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult(((SyncResult<Object>) result));
    }

    public void deliverResult(final SyncResult<Object> result) {
        // With no callback or no result, nothing is reported.
        if (callback == null || result == null) {
            return;
        }

        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // TextUtils.isEmpty is true for both null and "", so either returns code -1 without a
        // request.
        if (TextUtils.isEmpty(deviceId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"},
                    -1, "invalid parameter data");
        }

        SyncResult syncResult =
                CloudApiRequests.getDeviceActiveStatusV2(deviceId);
        if (syncResult == null) {
            return new SyncResult<>(-1, "result is null");
        }
        // A failure keeps the upstream code and message but drops any data; a success is reported
        // with code 0 and the upstream data.
        if (!syncResult.isSuccess()) {
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }
        else {
            return new SyncResult<>(0,
                    " GetHealthDeviceStatusTask success", syncResult.getData());
        }
    }
}
