/*
 * Runs a two-step cloud sync off the main thread: doInBackground reads the version record, decides
 * whether a refresh is needed, then downloads and stores the group list. onPostExecute passes the
 * code, message and saved flag to the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.ServiceGroupManager;

import java.util.List;

/**
 * Fetches the service-group branch's version.json and, when the cloud version is newer than the
 * stored one (or the stored copy is over its refresh time), its serviceGroup.json, a JSON array
 * of entries that ServiceGroupManager stores. The listener gets true when new data was saved.
 */
public class ServiceGroupUpdateTask extends BaseTask<Boolean> {
    private static final String TAG = "ServiceGroupUpdateTask";

    private final BaseCallback<Boolean> listener;

    public ServiceGroupUpdateTask(BaseCallback<Boolean> listener) {
        this.listener = listener;
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        String branch = BaseDeviceEnvironment.getServiceGroupBranch();
        // A missing branch ends early with -1 and false, before any network call.
        if (TextUtils.isEmpty(branch)) {
            return new SyncResult<>(-1, "branch is invalid", false);
        }
        SyncResult<String> versionResult = ServerPaths.getVersionRecord(branch);
        if (versionResult == null || !versionResult.isSuccess()) {
            return new SyncResult<>(-1, "get version fail", false);
        }
        // A missing or unreadable versionCode becomes -1, which does not exceed any stored version
        // of -1 or more, so in that case only an over-time stored copy leads to a download.
        int versionCode = JsonUtil.getInt(versionResult.getData(), "versionCode", -1);
        ServiceGroupManager manager = ServiceGroupManager.getInstance();
        // The download is skipped only when both conditions hold. For example, cloud 5 with stored
        // 5 and not over time gives code 0 "already exist" with false, while cloud 6 continues.
        if (versionCode <= manager.getVersion() && !manager.isOverTime()) {
            return new SyncResult<>(0, "already exist", false);
        }
        SyncResult<String> groupResult = ServerPaths.getServiceGroup(branch);
        if (groupResult == null || !groupResult.isSuccess()) {
            return new SyncResult<>(-1, "get service group fail", false);
        }
        List<String> serviceGroups = JsonUtil.parseArray(groupResult.getData(), String.class);
        // An unparsable or empty array returns -1, and the manager is not updated.
        if (serviceGroups == null || serviceGroups.isEmpty()) {
            return new SyncResult<>(-1, "service group is empty", false);
        }
        // Version and list are stored together, and only after both downloads have succeeded.
        manager.set(versionCode, serviceGroups);
        Log.info(true, TAG, "service group updated, version ", versionCode);
        return new SyncResult<>(0, "success", true);
    }

    @Override
    public void onPostExecute(SyncResult<Boolean> result) {
        if (listener != null && result != null) {
            listener.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
