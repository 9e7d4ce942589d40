/*
 * doInBackground copies every bundle entry into a JSON body and posts it to
 * CloudApi.getDataReportDetails. Unlike DeviceHistoryReportTask, it adds no ids of its own and
 * checks no device list. It parses the answer into a DeviceHistoryListEntity, and onPostExecute
 * delivers code, message and entity to the callback.
 */
package unnamed;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryListEntity;

/**
 * Reads a page of a device's run history from the data report service. The bundle carries the keys
 * DeviceHistoryRequest writes: deviceId, pageNo, pageSize, startTime, endTime, serviceId, character.
 */
public class DeviceHistoryTask extends BaseTask {
    public static final String TAG = "DeviceHistoryTask";

    public Bundle query;

    public BaseCallback<DeviceHistoryListEntity> callback;

    public DeviceHistoryTask(Bundle query, BaseCallback<DeviceHistoryListEntity> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public SyncResult<DeviceHistoryListEntity> doInBackground() {
        if (query == null) {
            // Only a null bundle is rejected here; an empty one is sent as an empty JSON body.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        JSONObject body = new JSONObject();
        for (String key : query.keySet()) {
            body.put(key, query.get(key));
        }
        SyncResult<String> result = CloudApi.getDataReportDetails(body.toJSONString());
        if (!result.isSuccess()) {
            // A failed call keeps the cloud's code and message without data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        DeviceHistoryListEntity history = JsonUtil.parseObject(result.getData(), DeviceHistoryListEntity.class);
        // A response that parses to null is reported as -1 rather than as a success with no data.
        if (history == null) {
            return new SyncResult<>(-1, "invalid response data format");
        }
        return new SyncResult<>(0, "get device history success", history);
    }

    @Override
    public void onPostExecute(Object result) {
        // The Object is cast back to the SyncResult that doInBackground builds; a null result
        // reaches no callback.
        SyncResult<DeviceHistoryListEntity> syncResult = (SyncResult<DeviceHistoryListEntity>) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
