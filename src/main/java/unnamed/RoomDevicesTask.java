/*
 * Updates the device set of one room in the cloud with a single PUT request. doInBackground checks
 * the parameters, builds the URL for the room's devices and sends the ids together with the
 * operation. The SyncResult it returns reaches onPostExecute, which hands the code, message and
 * data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies one operation (as the caller names it, e.g. add or remove) to a set of devices of a room.
 */
public class RoomDevicesTask extends BaseTask {
    public static final String TAG = "RoomDevicesTask";

    public Params params;

    public BaseCallback<Object> callback;

    public RoomDevicesTask(Params params, BaseCallback<Object> callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // A null params object, an empty home or room id, or a null or empty id list each stop the
        // task before any request is sent; the answer then carries -1 and the invalid parameter
        // message.
        if (params == null || TextUtils.isEmpty(params.homeId) || TextUtils.isEmpty(params.roomId)
                || params.deviceIds == null || params.deviceIds.isEmpty()) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        // For home h1 and room r1, the URL is the base URL, then CloudApi.USER_APP_HOMES_URL, then
        // h1/rooms/r1/devices.
        String url = BaseDeviceEnvironment.getBaseUrl() + CloudApi.USER_APP_HOMES_URL + params.homeId + "/rooms/"
            + params.roomId + "/devices";
        Map<String, Object> body = new HashMap<>();
        // The id list goes into the body under devIds. The operation is not checked, so whatever
        // the caller set is put in the body.
        body.put("devIds", params.deviceIds);
        body.put("operation", params.operation);
        SyncResult<String> result = RestfulUtil.syncRequest(Method.PUT, url, body);
        // On failure only the cloud's code and message are passed on. A success is reported with
        // code 0 and the response body as data.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "update room devices success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult<Object> syncResult = (SyncResult<Object>) result;
        // Nothing is reported when either the callback or the result is null.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    /**
     * Request of updateDevicesInRoom.
     */
    public static class Params {
        public String homeId;

        public String roomId;

        public List<String> deviceIds;

        public String operation;
    }
}
