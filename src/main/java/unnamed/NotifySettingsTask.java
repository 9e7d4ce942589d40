/*
 * Fetches a service's notification switch settings in the background and hands them to a callback.
 * doInBackground checks serviceId, calls CloudApi.getNotifySettings and parses the returned data
 * into a NotifySwitchConfig, giving code 0 on success or an error code and message otherwise.
 * onPostExecute passes that result to deliverResult, which forwards its code, message and data to
 * the callback. serviceId and callback are fixed by the constructor and read by these later steps.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Asynchronously get notification configuration information
 */
public class NotifySettingsTask extends BaseTask {
    public static final String TAG = "ohb";

    public BaseCallback<NotifySwitchConfig> callback;

    public String serviceId;

    /**
     * constructor
     *
     * @param serviceId serviceId
     * @param callback  result callback
     */
    public NotifySettingsTask(String serviceId, BaseCallback<NotifySwitchConfig> callback) {
        this.serviceId = serviceId;
        this.callback = callback;
    }

    /**
     * Passes the result to the callback, if both are present.
     *
     * @param result call back result
     */
    public void deliverResult(SyncResult<NotifySwitchConfig> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<NotifySwitchConfig> doInBackground() {
        // A null or empty serviceId yields code -1 without any cloud call.
        if (TextUtils.isEmpty(serviceId)) {
            return WarningSyncResultFactory.createResult(true, TAG,
                new Object[]{"serviceId invalid"},
                -1, "serviceId invalid");
        }
        SyncResult<String> response = CloudApi.getNotifySettings(serviceId);
        Log.info(true, TAG, response.getMsg());
        // On failure the cloud call's code and message pass through unchanged, with no data.
        if (!response.isSuccess()) {
            return new SyncResult<>(response.getCode(), response.getMsg());
        } else {
            NotifySwitchConfig settings = JsonUtil.parseObject(response.getData(),
                NotifySwitchConfig.class);
            // Data that does not parse into a settings object is reported as code -1, "invalid
            // response".
            if (settings == null) {
                return WarningSyncResultFactory.logAndCreate(true, TAG,
                    new Object[]{"settings is null"}, -1,
                    "invalid response");
            }
            Log.info(true, TAG, "getNotifySettings success");
            return new SyncResult<>(0, "getNotifySettings success", settings);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult<NotifySwitchConfig>) result);
    }
}
