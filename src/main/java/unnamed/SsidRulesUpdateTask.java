/*
 * Keeps the device's SSID rules store current. It first loads a bundled asset when the store holds
 * no cloud version, then fetches rules from a remote branch when that branch reports a newer
 * version code. All instances share static state: a pending-request counter and a stack of
 * callbacks, and each constructor call adds one request. doInBackground retries the cloud fetch
 * while requests remain pending, and onPostExecute hands the result to every gathered callback,
 * then resets the counter and the timestamp. isRecentlyUpdated is true only within ten seconds of
 * a run starting, and false once that run has notified its callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.datacache.DeviceSsidRulesManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class SsidRulesUpdateTask extends BaseTask {

    public static final String LOG_TAG = "adb";

    public static final String SSID_RULES_ASSET = "ssidRules.json";

    public static final long CACHE_DURATION_MS = 10 * 1000L;
    public static final String LOCAL_VERSION_PREFIX = "local_";
    public static final String ZERO_VERSION = "0";

    /**
     * Holds the start time of the current run and is set back to zero in notifyCallbacks, so zero
     * makes isRecentlyUpdated false.
     */
    public static volatile long lastUpdateTime = 0L;
    /**
     * Counts requests not yet answered; doInBackground spends one per failed attempt, and
     * notifyCallbacks resets it to zero.
     */
    public static volatile AtomicInteger pendingRequestCount = new AtomicInteger(0);
    /**
     * Null callbacks are never stored here; notifyCallbacks drains the stack while holding its
     * lock.
     */
    public static Stack<BaseCallback<Boolean>> pendingCallbacks = new Stack<>();

    public SsidRulesUpdateTask(BaseCallback<Boolean> callback) {
        addRequest(callback);
    }

    /**
     * Returns -1 when a fetch or parse fails, code 0 with false when the stored rules are current,
     * and code 0 with true after saving new ones.
     */
    private SyncResult<Boolean> fetchCloudRules(String cloudTargetBranch) {
        Log.info(true, LOG_TAG, "loadCloudTargetBranchSsidRules, branch:", cloudTargetBranch);

        SyncResult<String> versionResult = ServerPaths.getVersionStatus(cloudTargetBranch);
        if (!versionResult.isSuccess()) {
            Log.error(true, LOG_TAG, "getSsidRulesVersion failed ", versionResult.getMsg());
            return new SyncResult<>(-1, "get version fail");
        }

        int versionCode = parseVersion(versionResult);
        if (!needsUpdate(versionCode)) {
            return new SyncResult<>(0, "already exist", false);
        }

        Log.info(true, LOG_TAG, "need update ssid rules");
        SyncResult<String> rulesResult = ServerPaths.getConfigSettings(cloudTargetBranch);

        if (!rulesResult.isSuccess()) {
            Log.error(true, LOG_TAG, "getSsidRulesVersion failed:", rulesResult.getMsg());
            return new SyncResult<>(-1, "get ssidRules fail");
        }

        String rulesJson = rulesResult.getData();
        // Parsed here only to reject malformed JSON before saving; saveRules parses the same text
        // again.
        if (JsonUtil.parseObject(rulesJson, DeviceSsidRulesManager.SsidRules.class) == null) {
            Log.error(true, LOG_TAG, "parse ssidRules failed");
            return new SyncResult<>(-1, "parse ssidRules fail");
        }
        saveRules(String.valueOf(versionCode), rulesJson);
        return new SyncResult<>(0, "get ssidRules successfully", true);
    }

    public static void addRequest(BaseCallback<Boolean> callback) {
        int count = pendingRequestCount.incrementAndGet();
        Log.info(true, LOG_TAG, "UpdateSsidRules addRequest:", count);
        if (callback != null) {
            pendingCallbacks.push(callback);
        }
    }

    private void saveRules(String version, String rulesJson) {
        long beginTime = System.currentTimeMillis();
        final DeviceSsidRulesManager.SsidRules ssidRules = JsonUtil.parseObject(rulesJson, DeviceSsidRulesManager.SsidRules.class);
        if (ssidRules == null) {
            Log.warn(true, LOG_TAG, "save ssidRules to db, ssidRules is null");
            return;
        }
        DeviceSsidRulesManager.getInstance().setSsidRules(version, ssidRules);
        Log.info(true, LOG_TAG, "parseObject and set cost: ", System.currentTimeMillis() - beginTime);
    }

    private static void setUpdateTime(boolean isUpdating) {
        lastUpdateTime = isUpdating ? System.currentTimeMillis() : 0L;
    }

    public static boolean isRecentlyUpdated() {
        return System.currentTimeMillis() - lastUpdateTime < CACHE_DURATION_MS;
    }

    /**
     * An empty or local_ stored version always updates, so cloud rules replace bundled ones. A
     * non-numeric version leaves oldVer at 0, so any positive remote code wins.
     */
    private boolean needsUpdate(int newVersion) {
        String oldVersion = DeviceSsidRulesManager.getInstance().getVersion();
        Log.info(true, LOG_TAG, "ssidRules oldVer:", oldVersion, ", newVer:", newVersion);
        if (TextUtils.isEmpty(oldVersion)) {
            Log.info(true, LOG_TAG, "oldVersion is empty");
            return true;
        } else if (oldVersion.startsWith(LOCAL_VERSION_PREFIX)) {
            Log.info(true, LOG_TAG, "oldVersion is local need update");
            return true;
        }
        int oldVer = 0;
        try {
            oldVer = Integer.parseInt(oldVersion);
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "oldVersion is valid need update");
        }
        DeviceSsidRulesManager.SsidRules rules = DeviceSsidRulesManager.getInstance().get();
        // With stored version 7, remote 9 updates; remote 7 or -1 updates only when the store
        // returns no rules object.
        return newVersion > oldVer || rules == null;
    }

    private int parseVersion(SyncResult<String> versionResult) {
        // A missing or unreadable versionCode gives the passed fallback -1, which never beats a
        // numeric stored version.
        return JsonUtil.getInt(versionResult.getData(), "versionCode", -1);
    }

    /**
     * Needs both a CDN URL and a branch. An IllegalArgumentException from the branch lookup or the
     * fetch becomes a -1 result instead of escaping the task.
     */
    private SyncResult<Boolean> loadCloudSsidRules() {
        String cdnUrl = BaseDeviceEnvironment.getCdnUrl();
        if (TextUtils.isEmpty(cdnUrl)) {
            return new SyncResult<>(-1, "no cdn");
        }
        try {
            String branch = BaseDeviceEnvironment.commonConfig.getSsidRulesBranch();
            if (TextUtils.isEmpty(branch)) {
                Log.warn(true, LOG_TAG, "branch is invalid");
                return new SyncResult<>(-1, "branch is invalid");
            }
            return fetchCloudRules(branch);
        } catch (IllegalArgumentException e) {
            Log.error(true, LOG_TAG, "doInBackground exception");
            return new SyncResult<>(-1, "IllegalArgumentException");
        }
    }

    private void updateTimestamp(boolean isUpdating) {
        setUpdateTime(isUpdating);
    }

    /**
     * The stored version must be empty, local_, or "0" before the asset is read. Otherwise the
     * store already holds cloud rules.
     */
    private void loadLocalSsidRules() {
        String oldVersion = DeviceSsidRulesManager.getInstance().getVersion();
        Log.info(true, LOG_TAG, "store ssid rules version is: ", oldVersion);

        if (!TextUtils.isEmpty(oldVersion) && !oldVersion.startsWith(LOCAL_VERSION_PREFIX) && !TextUtils.equals(oldVersion, ZERO_VERSION)) {
            Log.info(true, LOG_TAG, "no need load local ssid rules");
            return;
        }

        final long versionCode = PackageUtil.getAppVersionCode(BaseDeviceEnvironment.getContext());
        Log.info(true, LOG_TAG, "getCloudTargetBranch, appVersionCode:", versionCode);

        // For app version code 1203 this gives "local_1203", so the asset is read at most once per
        // installed app version.
        String localVersion = LOCAL_VERSION_PREFIX + versionCode;
        if (TextUtils.equals(localVersion, oldVersion)) {
            Log.info(true, LOG_TAG, "no need load local ssid rules ", localVersion);
            return;
        }

        Log.info(true, LOG_TAG, "load local ssid rules");
        InputStream inputStream = null;
        try {
            inputStream = BaseDeviceEnvironment.appContext.getAssets().open(SSID_RULES_ASSET);
            // The buffer is sized from available() and filled by as many reads as it takes. Nothing
            // is saved if the stream ends before it is full.
            byte[] buffer = new byte[inputStream.available()];
            if (StreamUtils.readFully(inputStream, buffer) == buffer.length) {
                saveRules(localVersion, new String(buffer, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "loadLocalSsidRules exception");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.error(true, LOG_TAG, "loadLocalSsidRules inputStream close exception");
                }
            }
        }
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        // The timestamp is set before any loading, so isRecentlyUpdated reports the run while it
        // is in progress. Local rules go in first, so needsUpdate then sees a local_ version and
        // accepts any cloud rules.
        updateTimestamp(true);
        loadLocalSsidRules();
        SyncResult<Boolean> result;

        int currentCount;

        // Each failed or null attempt spends one pending request; the null case's continue also
        // reaches the decrement. If the count is 1 at the start and one addRequest arrives during
        // the attempt, it is 2; a failure drops it to 1 and triggers another try, and a second
        // failure drops it to 0 and ends the loop.
        do {
            currentCount = pendingRequestCount.intValue();
            result = loadCloudSsidRules();
            if (result == null) {
                Log.info(true, LOG_TAG, "loadCloudSsidRules, ", currentCount, ", result is null");
                continue;
            }

            Log.info(true, LOG_TAG, "loadCloudSsidRules, ", currentCount, ", result:",
                result.getCode(), ", ",
                result.getMsg());

            if (result.isSuccess()) {
                return result;
            }
        } while (pendingRequestCount.decrementAndGet() > 0);

        // Reached only once every pending request has had a failed attempt.
        return new SyncResult<>(-1, "get SsidRules, finally failed ");
    }

    /**
     * Callbacks are copied and cleared under the lock so that they run without holding it. Stack
     * iterates from the bottom, so the earliest added callback is the first one.
     */
    public void notifyCallbacks(SyncResult<Boolean> result) {
        Stack<BaseCallback<Boolean>> callbacks = new Stack<>();

        synchronized (pendingCallbacks) {
            callbacks.addAll(pendingCallbacks);
            pendingCallbacks.clear();
        }
        pendingRequestCount.set(0);
        updateTimestamp(false);
        // Guards a null result passed from onPostExecute, so every callback still gets a code and
        // message.
        if (result == null) {
            result = new SyncResult<>(-1, "get ssid rules no result");
        }

        // Only the first callback gets the result data, the others get false
        boolean isFirst = true;
        for (BaseCallback<Boolean> callback : callbacks) {
            if (callback == null) {
                continue;
            }
            if (isFirst) {
                callback.onResult(result.getCode(), result.getMsg(), result.getData());
                isFirst = false;
                continue;
            }
            callback.onResult(result.getCode(), result.getMsg(), false);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast holds because doInBackground always returns a SyncResult<Boolean>.
        notifyCallbacks((SyncResult<Boolean>) result);
    }

}
