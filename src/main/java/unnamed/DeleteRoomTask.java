/*
 * Deletes one room from a home through CloudApi as a background task and reports the outcome to an
 * optional callback. doInBackground checks the ids, calls CloudApi.deleteRoom and maps its reply,
 * and onPostExecute hands that result to notifyResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class DeleteRoomTask extends BaseTask {
    public static final String TAG = "zob";
    public String homeId;

    public String roomId;

    public BaseCallback<Object> callback;

    public DeleteRoomTask(String homeId, String roomId, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.roomId = roomId;
        this.callback = callback;
    }

    public void notifyResult(SyncResult<Object> result) {
        // Nothing is reported when either the callback or the result is null.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(roomId)) {
            // A null or empty id on either side returns early, before any cloud call.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult syncResult = CloudApi.deleteRoom(homeId, roomId);
        if (!syncResult.isSuccess()) {
            // Only the code and message of a failed reply are passed on.
            return new SyncResult(syncResult.getCode(), syncResult.getMsg());
        }
        // Success is always reported as code 0, and any data in the cloud reply is dropped.
        return new SyncResult(0, " deleteRoom success");
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast relies on this being the SyncResult returned by doInBackground.
        notifyResult((SyncResult<Object>) result);
    }
}
