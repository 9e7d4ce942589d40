/*
 * Runs a device query in the background and hands its result to a callback. doInBackground calls
 * the subclass's queryDevices, and onPostExecute passes the returned SyncResult to deliverResult.
 * deliverResult reports either the result's code, message and data or a failure with an empty
 * list. The key field is only stored and read here.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

public abstract class DeviceListTask extends BaseTask {
    public BaseCallback<List<HiLinkDeviceEntity>> callback;
    public String key;

    public DeviceListTask() {
    }

    public DeviceListTask(String key, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        this.key = key;
        this.callback = callback;
    }

    public abstract SyncResult<List<HiLinkDeviceEntity>> queryDevices();

    /**
     * The callback is used without a null check, so it must be set before the task completes. A
     * null result is reported as code -1, message "failed" and an empty list.
     */
    public void deliverResult(SyncResult<List<HiLinkDeviceEntity>> result) {
        super.onPostExecute(result);
        if (result == null) {
            this.callback.onResult(-1, "failed", CompatUtil.emptyList());
            return;
        }
        this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    @Override
    public SyncResult<List<HiLinkDeviceEntity>> doInBackground() {
        return queryDevices();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * The untyped result from the task framework is cast back to the SyncResult that
     * doInBackground produced.
     */
    @Override
    public void onPostExecute(Object o) {
        deliverResult((SyncResult) o);
    }

    public DeviceListTask(int i) {
    }
}
