/*
 * Wraps one cloud lookup in a background task: doInBackground calls CloudApi.getDevicesByDevIds
 * with the stored ids, and onPostExecute passes the result's code, message and data to the
 * callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.List;

/**
 * Fetches the devices with the given ids from the cloud and hands back the reply body as it is.
 */
public class DeviceListByIdsTask extends BaseTask {
    public final List<String> deviceIds;
    public final BaseCallback<String> callback;

    public DeviceListByIdsTask(List<String> deviceIds, BaseCallback<String> callback) {
        this.deviceIds = deviceIds;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        return CloudApi.getDevicesByDevIds(deviceIds);
    }

    @Override
    public void onPostExecute(Object syncResult) {
        // The cast is unchecked, so at run time only the SyncResult type is checked, not its
        // String payload.
        SyncResult<String> result = (SyncResult<String>) syncResult;
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
