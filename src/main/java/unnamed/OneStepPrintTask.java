/*
 * Background task that returns the one-step print supported list, using a cloud version check to
 * decide whether to refetch it. doInBackground calls fetchSupportedList, which first calls
 * needsUpdate. needsUpdate writes the cloud version into the cloudVersion field, and
 * fetchSupportedList reads that field later, so the two calls must run in this order. When an
 * update is needed, the list is fetched through ServerPaths and cached in shared preferences
 * together with its version. When no update is needed, or the fetch fails, the cached string is
 * returned instead, and onPostExecute passes the result to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

/**
 * Loads the one-step print supported list, refreshing it from the cloud when the cloud version is newer
 */
public class OneStepPrintTask extends BaseTask {
    /**
     * TAG
     */
    public static final String TAG = "oua";

    public static final String ONE_STEP_PRINT_KEY = "oneStepPrint";

    public static final String PRINT_VERSION_KEY = "print_supported_list_version";

    public static final String PRINT_DATA_KEY = "print_supported_list_data";

    public static final int DEFAULT_VERSION = 1;

    /**
     * Set on every needsUpdate call, with -1 meaning the cloud version is unknown; read by
     * fetchSupportedList within the same run.
     */
    public int cloudVersion;

    public BaseCallback<Object> callback;

    /**
     * constructor
     *
     * @param callback callback
     */
    public OneStepPrintTask(BaseCallback<Object> callback) {
        this.callback = callback;
    }

    /**
     * fetchSupportedList
     *
     * @return SyncResult
     */
    private SyncResult<Object> fetchSupportedList() {
        if (needsUpdate()) {
            Log.info(true, TAG, "loadDataFromCloud");
            SyncResult syncResult = ServerPaths.getOneStepPrintConfig(ONE_STEP_PRINT_KEY);
            if (!syncResult.isSuccess()) {
                Log.warn(true, TAG, "get print business list failed:", syncResult.getMsg());
                String data = loadCachedData();
                // On a failed fetch, the cached data is still returned with code -1 so the caller
                // can fall back to it, and the stored version and data are left untouched.
                return new SyncResult<>(-1, "get print business list fail", data);
            }

            // cloudVersion comes from needsUpdate: -1 when versionCode was missing or the check
            // failed; only a valid version is stored.
            if (cloudVersion != -1) {
                saveVersion(cloudVersion);
            }
            // The data is cached even when the version is unknown; the stored version then stays
            // as it was.
            saveData((String) syncResult.getData());
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        } else {
            // The cached list is current, so it is returned as a success.
            String data = loadCachedData();
            return new SyncResult<>(0, "get print business list success", data);
        }
    }

    /**
     * saveVersion
     *
     * @param version version
     */
    private void saveVersion(int version) {
        SharedPreferencesUtil.setInt(PRINT_VERSION_KEY, version);
    }

    /**
     * saveData
     *
     * @param data data
     */
    private void saveData(String data) {
        SharedPreferencesUtil.setString(PRINT_DATA_KEY, data);
    }

    /**
     * loadCachedData
     *
     * @return cached list data
     */
    private String loadCachedData() {
        // Returns an empty string when nothing has been cached yet.
        return SharedPreferencesUtil.getString(PRINT_DATA_KEY, "");
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return fetchSupportedList();
    }

    public void notifyResult(SyncResult<Object> syncResult) {
        // If either the callback or the result is null, nothing is reported.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    public final boolean needsUpdate() {
        // determine whether it is necessary to update
        SyncResult<String> syncResult = ServerPaths.getVersionCheck(ONE_STEP_PRINT_KEY);
        // A failed version check forces a refetch rather than trusting the cache.
        if (!syncResult.isSuccess()) {
            Log.warn(true, TAG, "get print business list version failed:", syncResult.getMsg());
            cloudVersion = -1;
            return true;
        }

        String data = syncResult.getData();
        cloudVersion = JsonUtil.getInt(data, "versionCode", -1);
        if (cloudVersion == -1) {
            Log.info(true, TAG, "get print business list version fail");
            return true;
        } else {
            int localVersion = getLocalVersion();
            // For example, a local version of 2 with a cloud version of 2 keeps the cache, while a
            // cloud version of 3 triggers a refetch.
            if (cloudVersion <= localVersion) {
                Log.info(true, TAG, "no need to update print business list, local:", localVersion, " cloud: ", cloudVersion);
                return false;
            } else {
                return true;
            }
        }
    }


    public final int getLocalVersion() {
        // Falls back to DEFAULT_VERSION (1) when no version has been stored.
        return SharedPreferencesUtil.getInt(PRINT_VERSION_KEY, DEFAULT_VERSION);
    }

    @Override
    public void onPostExecute(Object result) {
        // The result is the SyncResult that doInBackground returned.
        notifyResult((SyncResult) result);
    }
}
