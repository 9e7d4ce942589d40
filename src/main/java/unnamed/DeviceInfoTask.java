/*
 * Runs one hub lookup as a background task. doInBackground asks the home hub's subsystem manager
 * for the instance with instanceId and wraps the JSON text in a SyncResult. onPostExecute then
 * passes the code, message and data to the callback. A CentralException becomes code -1 with the
 * exception message and empty data.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Reads one subsystem instance from the home hub, as the hub's JSON.
 */
public class DeviceInfoTask extends BaseTask<String> {
    public static final String TAG = "DeviceInfoTask";

    public String instanceId;
    public BaseCallback<String> callback;

    public DeviceInfoTask(String instanceId, BaseCallback<String> callback) {
        this.instanceId = instanceId;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        try {
            String info = HomeHubClient.getInstance().getSubsystemManager().getInstanceById(instanceId);
            return new SyncResult<>(0, "success", info);
        } catch (CentralException e) {
            Log.error(true, TAG, "get instance from hub exception");
            return new SyncResult<>(-1, e.getMessage(), "");
        }
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        // Nothing is reported when the callback or the result is null.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
