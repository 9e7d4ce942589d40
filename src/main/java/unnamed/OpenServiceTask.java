/*
 * Asks the cloud to open a service for a home and passes the parsed result to a callback.
 * doInBackground checks both identifiers, sends them to CloudApi.openService and parses the
 * returned JSON string into a BaseInfoEntity. onPostExecute casts its argument to SyncResult and
 * hands it to notifyResult, which passes the code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.BaseInfoEntity;

import java.util.HashMap;

public class OpenServiceTask extends BaseTask {
    public static final String TAG = "tsb";
    public BaseCallback<BaseInfoEntity> callback;
    public String homeId;
    public String serviceType;

    public OpenServiceTask(String homeId, String serviceType, BaseCallback<BaseInfoEntity> callback) {
        this.homeId = homeId;
        this.serviceType = serviceType;
        this.callback = callback;
    }

    /**
     * Returns without effect when no callback was given or the result is null.
     */
    public void notifyResult(SyncResult<BaseInfoEntity> result) {
        if (this.callback == null || result == null) {
            return;
        }
        this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    @Override
    public SyncResult<BaseInfoEntity> doInBackground() {
        // A null or empty identifier fails with code -1 before any cloud call.
        if (TextUtils.isEmpty(this.homeId) || TextUtils.isEmpty(this.serviceType)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"homeId or serviceType invalid"}, -1, "homeId or serviceType invalid");
        }
        HashMap<String, Object> serviceMap = new HashMap<>();
        serviceMap.put("homeId", this.homeId);
        serviceMap.put("serviceType", this.serviceType);
        SyncResult result = CloudApi.openService(serviceMap);
        Log.info(true, TAG, new Object[]{result.getMsg()});
        if (!result.isSuccess()) {
            // A failure keeps the cloud's code and message but drops its data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // If parsing gives null, the task returns code -1 with "invalid response".
        BaseInfoEntity baseInfo = JsonUtil.parseObject((String) result.getData(), BaseInfoEntity.class);
        if (baseInfo == null) {
            return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"baseInfo is null"}, -1, "invalid response");
        }
        Log.info(true, TAG, new Object[]{"openService success"});
        // Success is reported as code 0 with the parsed entity as data.
        return new SyncResult<>(0, " openService success", baseInfo);
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((SyncResult) result);
    }
}
