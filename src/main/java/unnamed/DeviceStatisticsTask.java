/*
 * Fetches statistics for one device using the given query entity, parses the reply into a list of
 * DeviceStatisticsDataEntity, and in onPostExecute passes code, message and list to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.DeviceStatisticsDataEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.GetDeviceStatisticsDataEntity;

import java.util.List;

/**
 * Queries a device's statistics from the cloud and parses the reply into a list.
 */
public class DeviceStatisticsTask extends BaseTask {
    public static final String TAG = "DeviceStatisticsTask";
    public final String deviceId;
    public final GetDeviceStatisticsDataEntity params;
    public final BaseCallback<List<DeviceStatisticsDataEntity>> callback;

    public DeviceStatisticsTask(String deviceId, GetDeviceStatisticsDataEntity params,
            BaseCallback<List<DeviceStatisticsDataEntity>> callback) {
        this.deviceId = deviceId;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<DeviceStatisticsDataEntity>> doInBackground() {
        SyncResult<String> result = CloudApi.getDeviceStatistics(deviceId, params);
        // A failed cloud call keeps its code and message, and parsing is skipped.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        List<DeviceStatisticsDataEntity> data = JsonUtil.parseArray(result.getData(), DeviceStatisticsDataEntity.class);
        // When parseArray returns null, the result comes from WarningSyncResultFactory with code
        // -1, the log tag and a detail message, instead of being reported as success.
        if (data == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"statistics is null"}, -1,
                    "invalid response data format");
        }
        // Any non-null list, including an empty one, is reported with code 0.
        return new SyncResult<>(0, "get statistics success", data);
    }

    @Override
    public void onPostExecute(Object syncResult) {
        // The cast is unchecked: only SyncResult is checked at run time, so a wrong payload type
        // would fail later, when the callback uses it.
        SyncResult<List<DeviceStatisticsDataEntity>> result = (SyncResult<List<DeviceStatisticsDataEntity>>) syncResult;
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
