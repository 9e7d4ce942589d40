/*
 * Builds a HomeInfoEntity named after roomName, adds homeId only when it is non-empty, and sends
 * it through CloudApiRequests.createHome on the background path. The resulting code, message and
 * data are then reported to the callback. doInBackground produces the SyncResult; onPostExecute
 * casts its argument to SyncResult and forwards it to notifyResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;

/**
 * createRoom interface execution logic
 */
public class CreateRoomTask extends BaseTask {
    public static final String TAG = "joa";
    public String homeId;
    public String roomName;
    public BaseCallback<Object> callback;

    public CreateRoomTask(String homeId, String roomName, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.roomName = roomName;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return createRoom();
    }

    @Override
    public void onPostExecute(Object syncResult) {
        notifyResult((SyncResult) syncResult);
    }

    private SyncResult<Object> createRoom() {
        // An empty room name returns code -1 before any entity or request is built.
        if (TextUtils.isEmpty(roomName)) {
            return WarningSyncResultFactory.createResult(
                    true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }

        HomeInfoEntity homeInfoEntity = new HomeInfoEntity();
        // homeId is optional; when it is empty the entity is sent without one.
        if (!TextUtils.isEmpty(homeId)) {
            homeInfoEntity.setHomeId(homeId);
        }
        homeInfoEntity.setName(roomName);

        SyncResult rsp =
                CloudApiRequests.createHome(homeInfoEntity);
        // A failure passes the response's code and message through but drops its data; a success
        // is rewritten to code 0 with a fixed message and keeps the response data.
        if (!rsp.isSuccess()) {
            return new SyncResult<Object>(rsp.getCode(), rsp.getMsg());
        } else {
            return new SyncResult<Object>(0, "CreateRoomsTask success", rsp.getData());
        }
    }

    public void notifyResult(SyncResult<Object> result) {
        // A missing callback or result is dropped without any report.
        if (callback == null || result == null) {
            return;
        }
        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }
}
