/*
 * Runs an add-member request in the background and passes the outcome to an optional callback.
 * doInBackground checks the group id and member, calls CloudApi.addMember and wraps the reply in a
 * SyncResult. onPostExecute then casts its argument back to SyncResult and, through deliverResult,
 * hands its code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;

public class AddMemberTask extends BaseTask {
    public static final String TAG = "fpa";
    public BaseCallback<Object> callback;
    public String groupId;
    public MemberInfoEntity memberInfo;

    public AddMemberTask(String groupId, MemberInfoEntity memberInfo, BaseCallback<Object> callback) {
        this.groupId = groupId;
        this.memberInfo = memberInfo;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // An empty or null group id, or a null member, returns a warning result with code -1
        // before any cloud call is made.
        if (TextUtils.isEmpty(this.groupId) || this.memberInfo == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult result = CloudApi.addMember(this.groupId, this.memberInfo);
        if (!result.isSuccess()) {
            // On failure the cloud code and message are kept, but any data is dropped.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, " AddMemberTask success", result.getData());
    }

    public void deliverResult(SyncResult<Object> syncResult) {
        // Nothing is delivered when no callback was given or the result is null.
        if (this.callback != null && syncResult != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public void onPostExecute(Object syncResult) {
        deliverResult((SyncResult) syncResult);
    }
}
