/*
 * doInBackground turns homeId into a SyncResult. onPostExecute casts its argument back to that
 * type and hands code, message and data to the callback. Failure results carry no data.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;

import java.util.List;

/**
 * Fetches the member list of a home from the cloud and hands it to the callback.
 */
public class MembersTask extends BaseTask {
    public static final String TAG = "MembersTask";
    public String homeId;
    public BaseCallback<List<MemberInfoEntity>> callback;

    public MembersTask(String homeId, BaseCallback<List<MemberInfoEntity>> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<MemberInfoEntity>> doInBackground() {
        if (TextUtils.isEmpty(this.homeId)) {
            // A null or empty homeId returns before any cloud call, with code -1.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult<String> syncResult = CloudApi.getMembers(this.homeId);
        if (!syncResult.isSuccess()) {
            // A failed call keeps the cloud's code and message and drops its data.
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }
        List<MemberInfoEntity> members = JsonUtil.parseArray(syncResult.getData(), MemberInfoEntity.class);
        // When parseArray returns null the result is -1; success is code 0 with the message "
        // success", leading space included.
        return members == null ? new SyncResult<>(-1, "invalid response data format") : new SyncResult<>(0, " success", members);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverResult((SyncResult<List<MemberInfoEntity>>) o);
    }

    public void deliverResult(SyncResult<List<MemberInfoEntity>> syncResult) {
        // Nothing is reported when either the callback or the result is null.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
