/*
 * Sends the service id to CloudApi.getBreathFragment in the background, then onPostExecute hands
 * the code, message and parsed BreatheData to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the breathing data of a health service.
 */
public class HealthDataTask extends BaseTask<BreatheData> {
    public String serviceId;
    public BaseCallback<BreatheData> callback;

    public HealthDataTask(String serviceId, BaseCallback<BreatheData> callback) {
        this.serviceId = serviceId;
        this.callback = callback;
    }

    @Override
    public SyncResult<BreatheData> doInBackground() {
        // Sized for its single serviceId entry.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceId", serviceId);
        SyncResult<String> result = CloudApi.getBreathFragment(params);
        // A failed response keeps the server code and message and carries no data.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // Only on success is the JSON string parsed, by JsonUtil into BreatheData, under code 0.
        return new SyncResult<>(0, "success", JsonUtil.parseObject(result.getData(), BreatheData.class));
    }

    @Override
    public void onPostExecute(SyncResult<BreatheData> result) {
        // Nothing is reported when either the callback or the result is null.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
