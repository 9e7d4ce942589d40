/*
 * Renames a device within a home through the cloud on a background thread, then reports the
 * outcome to an optional callback. doInBackground validates the new name and sends it as a single
 * "name" field. It returns a SyncResult that onPostExecute forwards to notifyResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashMap;

public class ModifyDeviceNameTask extends BaseTask {

    public static final String keyName = "name";
    public static final String tag = "qga";
    public static final int maxLength = 64;
    public String deviceId;
    public String homeId;
    public String newName;
    public BaseCallback<Object> callback;

    public ModifyDeviceNameTask(String deviceId, String homeId, String newName,
                                BaseCallback<Object> callback) {
        this.deviceId = deviceId;
        this.callback = callback;
        this.homeId = homeId;
        this.newName = newName;
    }

    public void notifyResult(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // Only homeId and newName are checked; a null or empty value, or a name of 65 or more
        // characters, fails with code -1 before any network call. deviceId is passed on unchecked.
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(newName) || newName.length() > maxLength) {
            return WarningSyncResultFactory.createResult(true, tag, new Object[] { "invalid parameter" }, -1,
                    "invalid parameter data");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(keyName, newName);
        SyncResult result = CloudApi.updateDeviceHome(deviceId, homeId, params);
        // A failed cloud call keeps its own code and message but drops any data.
        if (!result.isSuccess()) {
            return new SyncResult<Object>(result.getCode(), result.getMsg());
        }
        return SyncResultFactory.logAndCreate(true, tag,
                new Object[] { "doInBackground ModifyDeviceNameTask success" }, 0,
                " ModifyDeviceNameTask success");
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((SyncResult<Object>) result);
    }
}
