/*
 * Asks the cloud for the contact, parses the returned JSON into a ContactHolder and delivers code,
 * message and holder to the callback in onPostExecute.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Fetches the emergency contact bound under the given id.
 */
public class DeviceDetailTask extends BaseTask<ContactHolder> {
    public String bindId;
    public BaseCallback<ContactHolder> callback;

    public DeviceDetailTask(String bindId, BaseCallback<ContactHolder> callback) {
        this.bindId = bindId;
        this.callback = callback;
    }

    @Override
    public SyncResult<ContactHolder> doInBackground() {
        SyncResult<String> result = CloudApi.getContact(bindId);
        if (!result.isSuccess()) {
            // On a cloud failure the code and message pass through with no data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // Unlike DeviceHistoryTask, the parsed holder is not checked, so whatever parseObject
        // returns goes out with code 0.
        return new SyncResult<>(0, "success", JsonUtil.parseObject(result.getData(), ContactHolder.class));
    }

    @Override
    public void onPostExecute(SyncResult<ContactHolder> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
