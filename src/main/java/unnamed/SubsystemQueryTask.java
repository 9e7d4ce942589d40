package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the home hub for the sub-system instances of some types and hands the answer to the
 * callback on the main thread. Subclasses choose the scope (home or room).
 */
public abstract class SubsystemQueryTask extends BaseTask<List<DeviceReport>> {
    public String homeId;

    public List<String> types;

    public BaseCallback<List<DeviceReport>> callback;

    public SubsystemQueryTask() {
    }

    public SubsystemQueryTask(String homeId, List<String> types, BaseCallback<List<DeviceReport>> callback) {
        this.homeId = homeId;
        this.types = types;
        this.callback = callback;
    }

    /**
     * The requested types, never null.
     */
    public List<String> getTypes() {
        return types == null ? new ArrayList<>() : types;
    }

    public abstract SyncResult<List<DeviceReport>> querySubsystems();

    /**
     * The scope of the query, such as "home" or "room".
     */
    public abstract String getCategory();

    @Override
    public SyncResult<List<DeviceReport>> doInBackground() {
        return querySubsystems();
    }

    @Override
    public void onPostExecute(SyncResult<List<DeviceReport>> result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onResult(-1, "no result", new ArrayList<>());
            return;
        }
        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }
}
