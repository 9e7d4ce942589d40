/*
 * Adds a list of devices to a room of a home through the cloud API on a background task and hands
 * the outcome to a callback. doInBackground checks the ids, wraps each device id in its own map
 * under devId, puts that list under devices, serializes it to JSON and sends it. onPostExecute
 * passes the resulting SyncResult to deliverResult, which forwards code, message and data to the
 * callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddDevicesTask extends BaseTask {
    public static final String DEV_ID_KEY = "devId";
    public static final String DEVICES_KEY = "devices";
    public static final String TAG = "z6a";
    public BaseCallback<Object> callback;
    public List<String> deviceIds;
    public String homeId;
    public String roomId;

    public AddDevicesTask(String homeId, String roomId, List<String> deviceIdList, BaseCallback<Object> baseCallback) {
        this.homeId = homeId;
        this.roomId = roomId;
        this.deviceIds = deviceIdList;
        this.callback = baseCallback;
    }

    /**
     * Does nothing when no callback was given or the result is null.
     */
    public void deliverResult(SyncResult<Object> syncResult) {
        BaseCallback<Object> baseCallback = this.callback;
        if (baseCallback != null && syncResult != null) {
            baseCallback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<Object> syncResult;
        // An empty device list is accepted and sends an empty devices array; only a null list, or
        // an empty home or room id, returns code -1 without a request.
        if (TextUtils.isEmpty(this.homeId) || TextUtils.isEmpty(this.roomId) || this.deviceIds == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        // Example: ids a and b produce {"devices":[{"devId":"a"},{"devId":"b"}]} as the JSON body.
        HashMap requestBody = new HashMap();
        List devices = new ArrayList(this.deviceIds.size());
        for (String deviceId : this.deviceIds) {
            HashMap deviceMap = new HashMap();
            deviceMap.put(DEV_ID_KEY, deviceId);
            devices.add(deviceMap);
        }
        requestBody.put(DEVICES_KEY, devices);
        SyncResult<String> addRoomDevices = CloudApi.addRoomDevices(this.homeId, this.roomId, JsonUtil.getJsonString(requestBody));
        // A failed call keeps the cloud's code and message; success is reported as code 0 without
        // the response data.
        if (!addRoomDevices.isSuccess()) {
            syncResult = new SyncResult<>(addRoomDevices.getCode(), addRoomDevices.getMsg());
        } else {
            syncResult = new SyncResult<>(0, " add devices to roomTask success");
        }
        return syncResult;
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
