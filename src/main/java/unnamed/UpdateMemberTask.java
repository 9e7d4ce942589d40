/*
 * A background task that sends a member update for a home through CloudApi, but only when the home
 * id and member id are non-empty and the member info is non-null. The outcome is wrapped as a
 * SyncResult, and onPostExecute hands it to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;

public class UpdateMemberTask extends BaseTask {
    public static final String TAG = "nha";
    public BaseCallback<Object> callback;
    public String homeId;
    public MemberInfoEntity memberInfo;
    public String memberId;

    public UpdateMemberTask(String sHomeId, String sMemberId, MemberInfoEntity memberInfo, BaseCallback<Object> callback) {
        this.homeId = sHomeId;
        this.memberId = sMemberId;
        this.memberInfo = memberInfo;
        this.callback = callback;
    }

    public void notifyResult(SyncResult<Object> result) {
        // Nothing is reported if either the callback or the result is null.
        if (this.callback != null && result != null) {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (!TextUtils.isEmpty(this.homeId) && !TextUtils.isEmpty(this.memberId) && this.memberInfo != null) {
            SyncResult result = CloudApi.updateMember(this.homeId, this.memberId, this.memberInfo);
            // A failure keeps the cloud code and message but drops the data. A success is
            // rewritten with code 0 and a fixed message, keeping the returned data.
            if (!result.isSuccess()) {
                return new SyncResult<>(result.getCode(), result.getMsg());
            }
            return new SyncResult<>(0, " UpdateMember success", result.getData());
        }
        // Invalid parameters produce a code of -1 through the warning factory without calling the
        // cloud.
        return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
    }

    @Override
    public void onPostExecute(Object o) {
        notifyResult((SyncResult) o);
    }
}
