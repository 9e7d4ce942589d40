/*
 * Fetches the current user's home list from the cloud on a background task and hands it to a
 * callback. doInBackground calls CloudApi.getHomes with the stored token, notifies AgentManager
 * when the response is expired, and parses the response body into HomeInfoEntity objects. It
 * returns a SyncResult with code 0 and the list on success, or an error code and message
 * otherwise. onPostExecute passes that result to notifyCallback, and the role summary is only
 * logged.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class GetHomesTask extends BaseTask {
    public final static String TAG = "d7c";

    public BaseCallback<List<HomeInfoEntity>> callback;

    /**
     * Sent to CloudApi.getHomes; the one-argument constructor sets it to an empty string.
     */
    public String token;

    public GetHomesTask(BaseCallback<List<HomeInfoEntity>> callbacks) {
        this(callbacks, "");
    }

    public GetHomesTask(BaseCallback<List<HomeInfoEntity>> callbacks, String srvToken) {
        this.callback = callbacks;
        this.token = srvToken;
    }

    /**
     * Home ids are masked and grouped by role. Owner and family homes are logged as two lists
     * after the loop, while any other role is logged per home. A null list returns at once, and
     * null entries are skipped.
     */
    private void logHomeRoles(List<HomeInfoEntity> homeList) {
        if (homeList == null) {
            return;
        }
        List<String> ownerRoleList = new ArrayList<>();
        List<String> familyRoleList = new ArrayList<>();
        for (HomeInfoEntity info : homeList) {
            if (info == null) {
                continue;
            }
            String logId = CommonLibUtil.fuzzyData(info.getHomeId());
            if (TextUtils.equals("owner", info.getRole())) {
                ownerRoleList.add(logId);
            } else if (TextUtils.equals("family", info.getRole())) {
                familyRoleList.add(logId);
            } else {
                Log.warn(true, TAG, logId, "other role:", info.getRole());
            }
        }
        Log.info(true, TAG, "currentUser:", CommonLibUtil.fuzzyData(BaseDeviceEnvironment.getCurrentUserId()));
        Log.info(true, TAG, "current user owner home:", ownerRoleList.toString());
        Log.info(true, TAG, "current user family home:", familyRoleList.toString());
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast relies on doInBackground's SyncResult being the object passed here.
        notifyCallback((SyncResult) result);
    }

    @Override
    public SyncResult<List<HomeInfoEntity>> doInBackground() {
        Log.info(true, TAG, "getHomes start");
        SyncResult result = CloudApi.getHomes(token);
        // Expiry is reported but does not stop the call; the success check below still decides
        // what is returned.
        if (result.isExpired()) {
            Log.info(true, TAG, "agent is expired");
            AgentManager.onAgentExpired();
        }
        if (!result.isSuccess()) {
            Log.error(true, TAG, "get home fail");
            // Only the cloud's code and message are passed on.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }

        // The data is cast to String, so the body must be a JSON array of home entries.
        List<HomeInfoEntity> homeList = JsonUtil.parseArray((String) result.getData(),
                HomeInfoEntity.class);
        if (homeList == null) {
            Log.error(true, TAG, "get home homeList == null");
            // -1 marks a body that parsed to null, which is separate from a failed cloud call.
            return new SyncResult<>(-1,
                    "invalid response data format");
        }
        // log user home role
        logHomeRoles(homeList);
        Log.info(true, TAG, "get home success, home size:", homeList.size());
        return new SyncResult<>(0, " GetHomeListTask success", homeList);
    }

    public void notifyCallback(SyncResult<List<HomeInfoEntity>> result) {
        // When either the callback or the result is null, the caller gets no call at all.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
