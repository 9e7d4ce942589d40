/*
 * Joins a home given a target home id and a share code, then reports the outcome to a callback.
 * doInBackground checks both inputs, calls CloudApi.joinHome and turns its outcome into a
 * SyncResult. onPostExecute casts whatever result it receives to SyncResult and hands it to
 * deliverResult, which passes the code, message and data on to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class AddToFamilyGroupTask extends BaseTask {
    public static final String TAG = AddToFamilyGroupTask.class.getSimpleName();

    public BaseCallback<Object> callback;

    /**
     * Share code sent to CloudApi.joinHome together with homeId.
     */
    public Object data;

    public String homeId;

    public AddToFamilyGroupTask(String targetHomeId, Object shareCode, BaseCallback<Object> baseCallback) {
        this.data = shareCode;
        this.homeId = targetHomeId;
        this.callback = baseCallback;
    }

    public void deliverResult(SyncResult<Object> syncResult) {
        // A null callback or a null result means nothing is delivered and no error is raised.
        if (this.callback != null && syncResult != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // An empty or null home id, or null data, returns code -1 without contacting the cloud.
        if (TextUtils.isEmpty(this.homeId) || this.data == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter mHomeId or mData"}, -1, "invalid parameter data");
        }
        SyncResult joinHome = CloudApi.joinHome(this.homeId, this.data);
        if (!joinHome.isSuccess()) {
            // On failure only the cloud's code and message are kept, so the callback receives no
            // data.
            return new SyncResult<>(joinHome.getCode(), joinHome.getMsg());
        }
        // Success always yields code 0, and the data from joinHome is not passed on.
        return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"doInBackground success"}, 0, "AddToFamilyGroupTask success");
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
