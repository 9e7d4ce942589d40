/*
 * doInBackground puts the three constructor strings into a request map, calls
 * CloudApiRequests.getGuestStrategyByTouch and turns the answer into a SyncResult. onPostExecute
 * casts its argument back to SyncResult and passes its code, message and data to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the cloud for a device's guest strategy and hands its answer to the callback.
 */
public class GuestStrategyTask extends BaseTask {
    public String uniqueId;

    public String type;

    public String prodId;

    public BaseCallback<Object> callback;

    public GuestStrategyTask(String uniqueId, String type, String prodId, BaseCallback<Object> callback) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.prodId = prodId;
        this.callback = callback;
    }

    /**
     * A missing response fails with -1; a failed one keeps the server code and message.
     */
    @Override
    public SyncResult<Object> doInBackground() {
        Map<String, String> params = new HashMap<>();
        // A null field goes into the map as a null value, which HashMap accepts.
        params.put("uniqueId", uniqueId);
        params.put("type", type);
        params.put("prodId", prodId);
        SyncResult<String> result = CloudApiRequests.getGuestStrategyByTouch(params);
        if (result == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // Success gives code 0 and the raw response string as data; it is not parsed here.
        return new SyncResult<>(0, "getDeviceGuestStrategy success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // Any argument that is not a SyncResult throws ClassCastException here.
        SyncResult syncResult = (SyncResult) result;
        // A null callback or result skips the call without any report.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
