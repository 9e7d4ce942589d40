/*
 * Fetches the devices of one skill service on a background thread through
 * CloudApi.getSkillServiceDevices, then passes the code, message and raw data to the callback in
 * onPostExecute.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Reads the devices that a skill service holds from the cloud, as raw JSON.
 */
public class ServiceDataTask extends BaseTask<String> {
    public String serviceId;
    public BaseCallback<String> callback;

    public ServiceDataTask(String serviceId, BaseCallback<String> callback) {
        this.serviceId = serviceId;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        SyncResult<String> result = CloudApi.getSkillServiceDevices(serviceId);
        // A failed lookup keeps its code and message but drops the data. A successful one is
        // rewritten as code 0 with "success", whatever code the cloud returned.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "success", result.getData());
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
