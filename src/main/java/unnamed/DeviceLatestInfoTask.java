/*
 * Fetches a device's latest snapshot from the cloud off the main thread, parses the JSON into a
 * HiLinkDeviceEntity, and hands the outcome to the caller's callback. doInBackground produces a
 * SyncResult, which onPostExecute passes to deliverResult, which then forwards the code, message
 * and entity to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Device latest info callback task
 */
public class DeviceLatestInfoTask extends BaseTask {
    public static final String TAG = "v0c";
    
    /**
     * May be null, in which case deliverResult silently drops every result.
     */
    public BaseCallback<HiLinkDeviceEntity> callback;
    
    public String lastResult;
    
    public String deviceId;
    
    public DeviceLatestInfoTask(String deviceId, BaseCallback<HiLinkDeviceEntity> callback) {
        this.callback = callback;
        this.deviceId = deviceId;
    }
    
    public void deliverResult(SyncResult<HiLinkDeviceEntity> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
    
    @Override
    public SyncResult<HiLinkDeviceEntity> doInBackground() {
        if (TextUtils.isEmpty(deviceId)) {
            // An empty or null device id returns code -1 before any cloud request is made.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        Log.info(true, TAG, "GetDeviceLatestInfoTask start");
        SyncResult<String> syncResult = CloudApi.getDeviceSnapshot(deviceId);
        // 400000066: the agent has expired
        if (syncResult.getCode() == 400000066) {
            Log.info(true, TAG, "agent is expired");
            // Only a notification: execution continues and the response data is still parsed
            // below.
            AgentManager.onAgentExpired();
        }
        HiLinkDeviceEntity deviceEntity = JsonUtil.parseObject(syncResult.getData(), HiLinkDeviceEntity.class);
        // A null entity is reported as a format error, keeping the cloud's code but replacing its
        // message.
        if (deviceEntity == null) {
            Log.warn(true, TAG, "GetDeviceLatestInfoTask error ", syncResult.getMsg());
            return new SyncResult<HiLinkDeviceEntity>(syncResult.getCode(), "invalid response data format");
        }

        Log.info(true, TAG, "GetDeviceLatestInfoTask end");
        // The cloud's code is passed through unchanged, so callers must check it rather than rely
        // on the message.
        return new SyncResult<HiLinkDeviceEntity>(syncResult.getCode(), " success", deviceEntity);
    }
    
    /**
     * on post executing
     * 
     * @param o SyncResult<HiLinkDeviceEntity>
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object o) {
        // The cast relies on the object passed here being the SyncResult returned by
        // doInBackground.
        deliverResult((SyncResult<HiLinkDeviceEntity>)o);
    }
}
