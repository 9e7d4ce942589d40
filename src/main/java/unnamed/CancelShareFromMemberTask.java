/*
 * Checks the member id and unshare data in the background and, when both are present, asks
 * CloudApi.unshareHome to cancel the share. It turns the outcome into a SyncResult. onPostExecute
 * then passes that result's code, message and data to the caller's callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.devicemanager.entity.UnShareInfoEntity;

public class CancelShareFromMemberTask extends BaseTask {
    public static final String TASK_NAME = "CancelShareFromMemberTask";

    public String memberId;

    public UnShareInfoEntity shareInfo;

    public BaseCallback<Object> callback;

    public CancelShareFromMemberTask(
            String memberId, UnShareInfoEntity shareInfo, BaseCallback<Object> callback) {
        this.memberId = memberId;
        this.shareInfo = shareInfo;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast assumes doInBackground's SyncResult arrives here; a result of any other type
        // would throw ClassCastException.
        notifyResult((SyncResult) result);
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // Both inputs are required: an empty or null memberId, or a null shareInfo, skips the
        // cloud call and yields the warning result with code -1.
        if (!TextUtils.isEmpty(memberId) && shareInfo != null) {
            SyncResult syncResult = CloudApi.unshareHome(memberId, shareInfo);
            if (!syncResult.isSuccess()) {
                // Only the cloud's code and message are carried over to the new result; its data
                // is not.
                return new SyncResult<Object>(syncResult.getCode(), syncResult.getMsg());
            }
            // Success is reported with code 0 and no data.
            return SyncResultFactory.logAndCreate(
                    true,
                    TASK_NAME,
                    new Object[] {"cancelShareFromMember success"},
                    0,
                    "CancelShareFromMemberTask success");
        } else {
            return WarningSyncResultFactory.createResult(
                    true,
                    TASK_NAME,
                    new Object[] {"invalid parameter data"},
                    -1,
                    "invalid parameter data");
        }
    }

    /**
     * Nothing is delivered when either the callback or the result is null, so the caller is never
     * told in those cases.
     */
    public void notifyResult(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

}
