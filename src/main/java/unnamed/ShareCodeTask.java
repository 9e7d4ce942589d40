/*
 * Fetches a share code for a device through CloudApi.getShareCode, parses the JSON reply into a
 * ShareCodeEntity, and passes the code, message and entity to a callback. doInBackground builds
 * the SyncResult that onPostExecute casts and hands to deliverResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareCodeEntity;

/**
 * Task that fetches a share code.
 */
public class ShareCodeTask extends BaseTask {
    public static final String TAG = "jfa";

    public String deviceId;

    public Object payload;

    public BaseCallback<ShareCodeEntity> callback;

    public ShareCodeTask(String deviceId, Object payload, BaseCallback<ShareCodeEntity> callback) {
        this.deviceId = deviceId;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public SyncResult<ShareCodeEntity> doInBackground() {
        // An empty device id or a null payload stops the task before any request and returns a
        // result with code -1.
        if (TextUtils.isEmpty(deviceId) || payload == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }

        SyncResult<String> response = CloudApi.getShareCode(deviceId, payload);

        if (response.isSuccess()) {
            Log.info(true, TAG, "doInBackground success");
            // On success the response code is replaced with 0 and the parsed entity is carried as
            // data.
            ShareCodeEntity shareCodeEntity = JsonUtil.parseObject(response.getData(), ShareCodeEntity.class);
            return new SyncResult<>(0, "GetShareCodeTask success", shareCodeEntity);
        }
        // On failure the response code and message are kept and no entity is attached.
        return new SyncResult<>(response.getCode(), response.getMsg());
    }

    @Override
    public void onPostExecute(Object result) {
        this.deliverResult((SyncResult) result);
    }

    /**
     * Does nothing when either the callback or the result is null, so a task without a callback
     * drops its result.
     */
    public void deliverResult(SyncResult<ShareCodeEntity> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
