/*
 * Fetches auth codes for a batch of device ids in the background and delivers them through the
 * callback. doInBackground asks ServerPaths for the codes and maps a null or failed reply to a
 * failure result. Otherwise it reads the "authCodes" field and parses it as a string array.
 * onPostExecute forwards code, message and list.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * Asks the cloud for the auth codes of a list of devices and hands the "authCodes" array to the callback.
 */
public class DevicesAuthCodeTask extends BaseTask<List<String>> {
    public static final String TAG = "DevicesAuthCodeTask";

    public List<String> deviceIds;

    public BaseCallback<List<String>> callback;

    public DevicesAuthCodeTask(List<String> deviceIds, BaseCallback<List<String>> callback) {
        this.deviceIds = deviceIds;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<String>> doInBackground() {
        SyncResult<String> result = ServerPaths.requestDevicesAuthCode(deviceIds);
        if (result == null || !result.isSuccess()) {
            Log.warn(true, TAG, "request devices auth code fail");
            // A null reply gets code -1, while a failed reply keeps its own code and message;
            // neither carries data.
            return result == null ? new SyncResult<>(-1, "result is null")
                : new SyncResult<>(result.getCode(), result.getMsg());
        }
        // The reply is a JSON object, and the text of its field is parsed a second time as an
        // array of strings.
        List<String> codes = JsonUtil.parseArray(JsonUtil.getString(result.getData(), "authCodes"), String.class);
        return new SyncResult<>(0, "success", codes);
    }

    @Override
    public void onPostExecute(SyncResult<List<String>> result) {
        // Nothing is delivered when the callback or the result is null.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
