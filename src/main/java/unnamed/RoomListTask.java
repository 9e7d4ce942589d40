/*
 * Fetches the rooms of one home in the background, turns the JSON reply into a list of room
 * entities, and gives the code, message and list to the callback after execution. Checking and the
 * network call happen in doInBackground, and delivery happens in onPostExecute.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomCloudEntity;

import java.util.List;

public class RoomListTask extends BaseTask {
    public static final String TAG = "ffa";
    public BaseCallback<List<RoomCloudEntity>> callback;
    public String homeId;

    public void deliverResult(SyncResult<List<RoomCloudEntity>> syncResult) {
        // Nothing is delivered when there is no callback or no result.
        if (this.callback != null && syncResult != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    public RoomListTask(String homeId, BaseCallback<List<RoomCloudEntity>> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<RoomCloudEntity>> doInBackground() {
        if (TextUtils.isEmpty(this.homeId)) {
            // An empty or null homeId ends with code -1 before any network call.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        // Logs homeId only in fuzzed form.
        Log.info(true, TAG, "mHomeId:", CommonLibUtil.fuzzyData(this.homeId));
        SyncResult<String> result = CloudApi.getRooms(this.homeId);
        Log.info(true, TAG, result.getMsg());
        if (result.isSuccess()) {
            List<RoomCloudEntity> roomList = JsonUtil.parseArray(result.getData(), RoomCloudEntity.class);
            if (roomList == null) {
                // A reply that does not parse into a list gives code -1, not the cloud's code.
                return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"roomList is null"}, -1, "invalid response data format");
            }
            Log.info(true, TAG, "roomList size = ", Integer.valueOf(roomList.size()));
            return new SyncResult<>(0, " GetRoomListTask success", roomList);
        }
        // On failure the cloud's code and message pass through with no data.
        return new SyncResult<>(result.getCode(), result.getMsg());
    }

    @Override
    public void onPostExecute(Object syncResult) {
        // Casts to a raw SyncResult; the value comes from doInBackground.
        deliverResult((SyncResult) syncResult);
    }
}
