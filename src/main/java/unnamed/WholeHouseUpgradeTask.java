/*
 * Starts a whole-house upgrade for one home and user and reports the outcome to a callback.
 * doInBackground checks both ids, calls CloudApi and turns its reply into a SyncResult.
 * onPostExecute casts its argument to that type, and deliverResult passes the code, message and
 * data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class WholeHouseUpgradeTask extends BaseTask {
    public static final String TAG = "rpa";

    public String homeId;

    public String userId;

    public BaseCallback<Object> callback;

    public WholeHouseUpgradeTask(String homeId, String userId, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult<Object>) result);
    }

    public void deliverResult(SyncResult<Object> result) {
        // When either the callback or the result is null, nothing is reported.
        if (null != callback && null != result) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // A null or empty id returns a -1 result without calling the cloud.
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(userId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"},
                -1, "invalid parameter data");
        }
        SyncResult result = CloudApi.startWholeHouseUpgrade(homeId, userId);
        // A null reply becomes code -1 with an empty message.
        if (null == result) {
            return new SyncResult<>(-1, "");
        }
        // Failures keep the cloud's code and message but drop its data.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }

        Log.info(true, TAG, "WholeHouseUpgradeTask success");

        // Success is always reported as code 0, whatever code the cloud result carried.
        return new SyncResult<>(0, result.getMsg(), result.getData());

    }
}
