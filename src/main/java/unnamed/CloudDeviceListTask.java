/*
 * Picks one of three CloudApi queries by the shape of deviceIds, parses the returned JSON text
 * into device entities and stores them in DeviceManager before returning. onPostExecute then
 * passes the code, message and list to the callback. Failures return without touching the cache.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

/**
 * Fetches devices from the cloud: those of one home when built with a home id, those with the given
 * ids when built with an id list, and all the user's devices when the list is empty. The fetched
 * devices are put into the local device cache.
 */
public class CloudDeviceListTask extends BaseTask {
    public static final String TAG = "DeviceListTask2";
    public final String homeId;
    /**
     * Null only through the home-id constructor, which sends the task to the home query. An empty
     * list means all devices.
     */
    public final List<String> deviceIds;
    public final BaseCallback<List<HiLinkDeviceEntity>> callback;

    public CloudDeviceListTask(String homeId, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        this.homeId = homeId;
        this.deviceIds = null;
        this.callback = callback;
    }

    public CloudDeviceListTask(List<String> deviceIds, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        this.homeId = null;
        this.deviceIds = deviceIds;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<HiLinkDeviceEntity>> doInBackground() {
        SyncResult<String> result;
        if (deviceIds == null) {
            result = CloudApi.getDeviceByHome(homeId);
        } else if (deviceIds.isEmpty()) {
            result = CloudApi.getAllDevices();
        } else {
            result = CloudApi.getDevicesByDevIds(deviceIds);
        }
        // On failure, the cloud's own code and message are passed on with no data, and nothing is
        // cached.
        if (!result.isSuccess()) {
            Log.warn(true, TAG, "get devices fail ", result.getCode());
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        List<HiLinkDeviceEntity> devices = JsonUtil.parseArray(result.getData(), HiLinkDeviceEntity.class);
        // An unparsable reply gives code -1 rather than a success with an empty list, and the
        // cache stays unchanged.
        if (devices == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"devices is null"}, -1,
                    "invalid response data format");
        }
        // Reached only with a parsed list, so the cache is filled just before the success result
        // (code 0) is built.
        DeviceManager.getInstance().put(devices);
        return new SyncResult<>(0, "get devices success", devices);
    }

    @Override
    public void onPostExecute(Object syncResult) {
        SyncResult<List<HiLinkDeviceEntity>> result = (SyncResult<List<HiLinkDeviceEntity>>) syncResult;
        // If the result is null, or no callback was given, nothing is reported.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
