/*
 * Rejects member shares for a home through a cloud call and reports the outcome to a callback.
 * doInBackground checks its inputs, calls CloudApi.rejectMemberShare and turns the reply into a
 * SyncResult. onPostExecute hands that result to dispatchResult, which passes its code, message
 * and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.devicemanager.entity.RefuseShareEntity;

import java.util.List;

public class RefuseShareTask extends BaseTask<Object> {
    /**
     * TAG
     */
    public static final String TAG = "sga";

    /**
     * the ID of current home
     */
    public String homeId;

    public List<RefuseShareEntity> refuseShareEntities;

    /**
     * result callback
     */
	public BaseCallback<Object> callback;

    /**
     * constructor
     * @param homeId homeId
     * @param refuseShareEntities refuseShareEntities
     * @param callback BaseCallback
     */
    public RefuseShareTask(String homeId, List<RefuseShareEntity> refuseShareEntities, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.refuseShareEntities = refuseShareEntities;
        this.callback = callback;
    }

    /**
     * dispatchResult
     * @param result result
     */
    public void dispatchResult(SyncResult<Object> result) {
        // notify listener
        if (callback != null && result != null) {
            // If either the callback or the result is null, nothing is delivered and the outcome
            // is dropped without notice.
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    /**
     * doInBackground
     * @return SyncResult
     */
    @Override
    public SyncResult<Object> doInBackground() {
        // check parameter
        if (TextUtils.isEmpty(homeId) || refuseShareEntities == null) {
            // Only a null list is rejected; an empty list passes this check. Invalid input returns
            // code -1 without calling the cloud.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"},
                -1, "invalid parameter data");
        }
        SyncResult result = CloudApi.rejectMemberShare(homeId, refuseShareEntities);

        if (result.isSuccess()) {
            String successMsg = "RefuseToAcceptTask success";
            // On success a new result is built with code 0 and a fixed message instead of
            // returning the cloud reply itself.
            return SyncResultFactory.logAndCreate(true, TAG, new Object[] {successMsg }, 0,
                successMsg);
        }

        // On failure the new result keeps the cloud's code and message but carries no data.
        return new SyncResult<Object>(result.getCode(), result.getMsg());
    }

    @Override
    public void onPostExecute(SyncResult<Object> result) {
        dispatchResult(result);
    }
}
