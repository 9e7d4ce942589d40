/*
 * Validates a room update request, sends it through CloudApi.updateRoom in the background step,
 * and passes the outcome to the callback. doInBackground requires a non-empty home id, room id and
 * room JSON, and a "name" field in that JSON of 1 to 100 characters with no special characters.
 * The first failed check returns a code -1 result without contacting the cloud. onPostExecute then
 * forwards the result to deliverResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

public class UpdateRoomTask extends BaseTask {

    public static final String TAG = "tha";

    public static final int MAX_NAME_LENGTH = 100;

    public String homeId;

    public String roomId;

    public String roomJson;

    public BaseCallback<Object> callback;

    public UpdateRoomTask(String homeID, String roomId, String roomJson, BaseCallback<Object> baseCallback) {
        this.homeId = homeID;
        this.roomId = roomId;
        this.roomJson = roomJson;
        this.callback = baseCallback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(roomId)|| TextUtils.isEmpty(roomJson)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1,
                    "invalid parameter data");
        }
        String roomName = JsonUtil.getString(roomJson,"name");
        // A missing name and an overlong name share one error, so a 101-character name is rejected
        // and a 100-character name passes.
        if (TextUtils.isEmpty(roomName) || roomName.length() > MAX_NAME_LENGTH) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"roomName size invalid"}, -1,
                    "roomName size invalid");
        }

        if (ByteUtil.hasSpecialChars(roomName)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"roomName contains special characters"}, -1,
                    "roomName contains special characters");
        }
        // This call is reached only after every check has passed.
        SyncResult syncResult = CloudApi.updateRoom(homeId, roomId, roomJson);
        if (syncResult == null) {
            return new SyncResult<>(-1, "result is null");
        }

        // A failed call keeps the cloud's code and message but drops its data.
        if (!syncResult.isSuccess()) {
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }

        // Success is reported as code 0 and carries the cloud result's data.
        return new SyncResult<>(0, " UpdateRoomsTask success", syncResult.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }

    public void deliverResult(SyncResult<Object> result) {
        // With a null callback or a null result, nothing is reported.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
