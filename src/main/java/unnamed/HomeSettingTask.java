/*
 * Runs a cloud request that unbinds a phone number and hands its outcome to a callback.
 * doInBackground builds the result, and onPostExecute reports it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Unbinds a phone number from the logistics ability (DeviceMgrOpenApi.unbindPhoneNumber).
 */
public class HomeSettingTask extends BaseTask {
    public static final String TAG = "HomeSettingTask";

    public String phoneNumber;

    public BaseCallback<Object> callback;

    public HomeSettingTask(String phoneNumber, BaseCallback<Object> callback) {
        this.phoneNumber = phoneNumber;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // A null or empty number stops here with -1, before any payload is built or the cloud is
        // called.
        if (TextUtils.isEmpty(phoneNumber)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        JSONObject payload = new JSONObject();
        // The number is sent as given under the JSON key "phoneNo".
        payload.put("phoneNo", phoneNumber);
        SyncResult<String> result = CloudApi.unbindPhone(payload);
        if (!result.isSuccess()) {
            // On a cloud failure, the cloud's code and message are passed on with no data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // On success the code is 0 and the data is the cloud's response string, not parsed.
        return new SyncResult<>(0, "unbind phone success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // A non-SyncResult argument throws ClassCastException here; a null result or a null
        // callback skips the report.
        SyncResult<Object> syncResult = (SyncResult<Object>) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
