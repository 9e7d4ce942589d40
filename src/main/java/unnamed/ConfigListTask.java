/*
 * Fetches the cloud config items of one type in the background and passes the outcome to a
 * callback. doInBackground requests the configs resource with the type as a query parameter,
 * parses the body into a list and wraps code, message and list in a SyncResult; onPostExecute
 * unpacks the SyncResult it receives into callback.onResult.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * Reads the cloud config items of one type.
 */
public class ConfigListTask extends BaseTask {
    public static final String TAG = "ConfigListTask";

    public int type;

    public BaseCallback<List<ConfigItemEntity>> callback;

    public ConfigListTask(int type, BaseCallback<List<ConfigItemEntity>> callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<ConfigItemEntity>> doInBackground() {
        // Type 3 gives the path "smart-life/v3/configs?type=3".
        SyncResult<String> result = CloudApi.getCloudResource("smart-life/v3/configs?type=" + type);
        if (!result.isSuccess()) {
            // A failed request keeps the cloud's code and message but carries no data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        List<ConfigItemEntity> items = JsonUtil.parseArray(result.getData(), ConfigItemEntity.class);
        // A null list from parseArray is reported as code -1.
        if (items == null) {
            return new SyncResult<>(-1, "invalid response data format");
        }
        return new SyncResult<>(0, "get config list success", items);
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult<List<ConfigItemEntity>> syncResult = (SyncResult<List<ConfigItemEntity>>) result;
        // Nothing is reported when there is no callback or no result.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
