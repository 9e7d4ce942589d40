/*
 * Loads help content into MainHelpStore, first from a bundled asset when the store lacks usable
 * data, then from the cloud, and merges concurrent requests into one background run. Each
 * constructor call bumps the shared requestCount and pushes its callback onto pendingCallbacks.
 * doInBackground repeats cloud loads until its decrement brings the count to zero, so a request
 * registered during a run triggers another pass. The cloud path resolves a branch, may swap it for
 * one picked from a remote config, and downloads only when the store says the remote versionCode
 * needs it; onPostExecute then notifies the callbacks and resets the shared state.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.task.MainHelpBranchConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class MainHelpLoadTask extends BaseTask<Boolean> {
    public static final String TAG = "s2b";

    /**
     * Splits a version range such as "100-200" in isVersionInRange.
     */
    public static final String SEPARATOR = "-";
    /**
     * Branch names containing this marker are never replaced by a cloud-configured branch (see
     * isUsableBranch).
     */
    public static final String VERSION_MASTER_KEY = "version_master";

    /**
     * 默认的响应码
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * 超时时间10000ms
     */
    public static final long TIMEOUT_MS = 10000L;

    /**
     * 请求开始时间
     */
    public static volatile long t;

    /**
     * 用户请求的总次数
     */
    public static volatile AtomicInteger requestCount = new AtomicInteger(DEFAULT_CODE);

    /**
     * 用户请求的回调
     */
    public static Stack<BaseCallback<Boolean>> pendingCallbacks = new Stack<BaseCallback<Boolean>>();

    /**
     * 创建任务并登记一次请求
     *
     * @param callback 请求的回调，可为null
     */
    public MainHelpLoadTask(BaseCallback<Boolean> callback) {
        // Registration happens at construction, so the count already includes this task's request
        // when doInBackground first decrements it.
        MainHelpLoadTask.addRequest(callback);
    }

    /**
     * 登记一次用户请求
     *
     * @param callback 请求的回调，可为null
     */
    public static void addRequest(BaseCallback<Boolean> callback) {
        // Locking on the stack keeps the increment and push atomic with respect to
        // notifyCallbacks, which clears both under the same lock.
        synchronized (pendingCallbacks) {
            int count = requestCount.incrementAndGet();
            Log.info(true, TAG, "addRequest:", count);
            // A null callback still counts as a request and can cause an extra cloud pass, but
            // nothing is pushed for it.
            if (callback != null) {
                pendingCallbacks.push(callback);
            }
        }
    }

    /**
     * 异步任务开始时设置开始时间，结束时清零
     */
    private static void recordStartTime(boolean begin) {
        // Zero marks that no load is running; with t at zero, isWithinTimeout compares the full
        // epoch time against 10000 ms and returns false.
        t = begin ? System.currentTimeMillis() : 0;
    }

    /**
     * 判断用户请求是否在超时时间内
     */
    public static boolean isWithinTimeout() {
        // Example: with t set 4000 ms ago, 4000 < 10000 gives true; with t set 12000 ms ago it
        // gives false.
        return System.currentTimeMillis() - t < TIMEOUT_MS;
    }

    /**
     * 更新开始时间
     */
    private void updateStartTime(boolean begin) {
        recordStartTime(begin);
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        recordStartTime(true);
        // 加载assets中的本地信息，数据库中已有可用数据时跳过
        loadLocalMainHelp();
        // Holds the result of the latest pass that actually called the cloud. A pass skipped
        // because isTryUpdate is false keeps the previous value, so it stays null if every pass
        // was skipped.
        SyncResult<Boolean> result = null;
        do {
            // Read only for logging; the loop exit depends on the decrement below.
            int count = MainHelpLoadTask.requestCount.intValue();
            if (MainHelpStore.getInstance().isTryUpdate()) {
                result = loadCloudMainHelp();
                if (result == null) {
                    Log.info(true, TAG, "loadCloudMainHelp, ", count, ", result is null");
                } else {
                    Log.info(true, TAG, "loadCloudMainHelp, ", count, ", result:",
                            result.getCode(), ", ", result.getMsg());
                }
            } else {
                Log.info(true, TAG, "loadCloudMainHelp, ", count, ", do not need update");
            }
            // Each pass consumes one request. Example: two registrations before the loop start the
            // count at 2; the first pass drops it to 1 and loops, and the second drops it to 0 and
            // exits. A request added during a pass raises the count and forces one more pass.
            if (MainHelpLoadTask.requestCount.decrementAndGet() <= DEFAULT_CODE) {
                break;
            }
        } while (true);
        recordStartTime(false);
        // A null result here means no pass reached the cloud, which is also reported as failure.
        if (result == null || !result.isSuccess()) {
            return new SyncResult<Boolean>(-1, "get MainHelp, finally failed ");
        }
        return result;
    }

    @Override
    public void onPostExecute(SyncResult<Boolean> result) {
        notifyCallbacks(result);
    }

    public void notifyCallbacks(SyncResult<Boolean> result) {
        List<BaseCallback<Boolean>> callbacks;
        synchronized (pendingCallbacks) {
            // The list is copied under the lock and the callbacks are invoked outside it. The copy
            // follows the stack's push order, oldest first.
            callbacks = new ArrayList<BaseCallback<Boolean>>(pendingCallbacks);
            pendingCallbacks.clear();
            // Reset together with the clear so that a later request starts a fresh count.
            MainHelpLoadTask.requestCount.set(DEFAULT_CODE);
        }
        if (result == null) {
            result = new SyncResult<Boolean>(-1, "get MainHelp no result");
        }
        boolean isFirst = true;
        for (BaseCallback<Boolean> callback : callbacks) {
            if (callback == null) {
                continue;
            }
            // Only the earliest registered non-null callback receives the result data; the others
            // get the same code and message but false as data.
            if (isFirst) {
                callback.onResult(result.getCode(), result.getMsg(), result.getData());
                isFirst = false;
            } else {
                callback.onResult(result.getCode(), result.getMsg(), false);
            }
        }
    }

    /**
     * 校验分支名：非空、不含“20”且不含version_master时返回true，
     * 此时需要从云端配置信息中获取目标分支名
     */
    private boolean isUsableBranch(String branchName) {
        // Example: "dev" gives true; "release_2023" (it contains "20"), any name containing
        // version_master, or an empty name gives false.
        return !(TextUtils.isEmpty(branchName) || branchName.contains("20") ||
                branchName.contains(VERSION_MASTER_KEY));
    }

    private SyncResult<Boolean> loadCloudMainHelp() {
        // An empty CDN URL aborts the cloud load before any branch work.
        String cdn = BaseDeviceEnvironment.getCdnUrl();
        if (TextUtils.isEmpty(cdn)) {
            return WarningSyncResultFactory.createResult(true, TAG,
                    new Object[]{"loadCloudMainHelp cdn is empty"}, -1, "no cdn");
        }
        try {
            String cdnOrigin = MainHelpStore.getInstance().createOrigUrl();
            String branch = BaseDeviceEnvironment.commonConfig.getBranch();
            // Only usable branches are looked up in the cloud config; an empty answer from the
            // lookup keeps the configured branch.
            if (isUsableBranch(branch)) {
                String cloudTargetBranch = getCloudTargetBranch(branch);
                if (!TextUtils.isEmpty(cloudTargetBranch)) {
                    branch = cloudTargetBranch;
                }
            }
            // Reached with an empty configured branch, because isUsableBranch rejects it and no
            // replacement is looked up.
            if (TextUtils.isEmpty(branch)) {
                Log.warn(true, TAG, "loadCloudMainHelp branch is empty");
                return new SyncResult<Boolean>(-1, "branch is invalid");
            }
            return loadTargetBranchMainHelp(cdnOrigin, branch);
        } catch (IllegalArgumentException cause) {
            Log.error(true, TAG, "loadCloudMainHelp IllegalArgumentException");
            return new SyncResult<Boolean>(-1, "IllegalArgumentException");
        }
    }

    /**
     * 获取云端可用的指定分支
     */
    private String getCloudTargetBranch(String branchName) {
        Log.info(true, TAG, "getCloudTargetBranch, configBranch:", branchName);
        SyncResult<String> configInfoResult = ServerPaths.getConfigJson(branchName);
        if (!configInfoResult.isSuccess()) {
            Log.warn(true, TAG, "getMainHelpConfig failed");
            return "";
        }
        String configInfo = configInfoResult.getData();
        if (TextUtils.isEmpty(configInfo)) {
            Log.warn(true, TAG, "configInfo invalid");
            return "";
        }
        // 获取配置表成功后，根据 app 版本及分支名进行分支的选择
        List<MainHelpBranchConfig> configList = JsonUtil.parseArray(configInfo, MainHelpBranchConfig.class);
        if (configList == null || configList.isEmpty()) {
            Log.warn(true, TAG, "configList invalid");
            return "";
        }
        long appVersionCode = PackageUtil.getAppVersionCode(BaseDeviceEnvironment.getContext());
        String targetBranch = "";
        Log.info(true, TAG, "getCloudTargetBranch, appVersionCode:", appVersionCode);
        // Picks, among entries whose version range holds the app version, the branch with the
        // largest numeric suffix. On equal suffixes the earlier entry stays; if no entry matches,
        // the empty string is returned.
        for (MainHelpBranchConfig config : configList) {
            if (config == null) {
                Log.warn(true, TAG, "config is null");
                continue;
            }
            if (isVersionInRange(appVersionCode, config.getAppVersion())
                    && isBranchNewer(config.getBranchName(), targetBranch)) {
                targetBranch = config.getBranchName();
            }
        }
        Log.info(true, TAG, "getCloudTargetBranch, targetBranch:", targetBranch);
        return targetBranch;
    }

    /**
     * app版本号是否在此区间内
     */
    public final boolean isVersionInRange(long appVersionCode, String versionRange) {
        if (TextUtils.isEmpty(versionRange)) {
            return false;
        }
        // Only the first hyphen splits the range, so "1-2-3" puts "2-3" on the max side, which
        // then fails the digit check.
        int index = versionRange.indexOf(SEPARATOR);
        // 不含分隔符时按单一版本号精确匹配
        if (index < 0) {
            if (!TextUtils.isDigitsOnly(versionRange)) {
                return false;
            }
            // Example: "1200" matches only app version 1200, while "12a" fails the digit check
            // above.
            return appVersionCode == CompatUtil.getLong(versionRange, DEFAULT_CODE);
        }

        String minVersionStr = versionRange.substring(0, index);
        // An empty side passes this check; a side with non-digits rejects the whole range.
        if (!TextUtils.isEmpty(minVersionStr) && !TextUtils.isDigitsOnly(minVersionStr)) {
            return false;
        }

        int maxVersionIndex = index + 1;
        if (versionRange.length() < maxVersionIndex) {
            return false;
        }
        String maxVersionStr = versionRange.substring(maxVersionIndex);
        if (!TextUtils.isEmpty(maxVersionStr) && !TextUtils.isDigitsOnly(maxVersionStr)) {
            return false;
        }

        // Example: "100-200" accepts 100 through 200 inclusive, so 150 is in range and 201 is not.
        // The extreme defaults are supplied for a side left empty, as in "100-" or "-200".
        long minVersion = CompatUtil.getLong(minVersionStr, Long.MIN_VALUE);
        long maxVersion = CompatUtil.getLong(maxVersionStr, Long.MAX_VALUE);
        return appVersionCode >= minVersion && appVersionCode <= maxVersion;
    }

    /**
     * 是否比目标分支新
     */
    public final boolean isBranchNewer(String branch, String lowerBound) {
        if (TextUtils.isEmpty(branch)) {
            return false;
        }
        // An empty lower bound means no candidate has been chosen yet, so any non-empty branch
        // wins.
        if (TextUtils.isEmpty(lowerBound)) {
            return true;
        }
        long target = CompatUtil.getSuffixLong(branch, Long.MAX_VALUE);
        long lowerBoundVersion = CompatUtil.getSuffixLong(lowerBound, Long.MAX_VALUE);
        // The comparison is strict, so a branch whose suffix equals the current pick does not
        // replace it.
        return target > lowerBoundVersion;
    }

    public final int getVersionCode(SyncResult<String> result) {
        String data = result.getData();
        // Gives -1 when the version JSON lacks versionCode; that value goes to
        // isNeedUpdateFromCloud unchanged.
        return JsonUtil.getInt(data, "versionCode", -1);
    }

    public final SyncResult<Boolean> loadTargetBranchMainHelp(String cdnOrigin, String curBranch) {
        Log.info(true, TAG, "loadCloudTargetBranchMainHelp, branch:", curBranch);
        SyncResult<String> versionRsp = ServerPaths.getVersionJson(curBranch);
        if (!versionRsp.isSuccess()) {
            Log.error(true, TAG, "loadCloudTargetBranchMainHelp failed", versionRsp.getMsg());
            return new SyncResult<Boolean>(-1, "get version fail");
        }
        int versionCode = getVersionCode(versionRsp);
        // The store decides from the remote version, origin URL and branch whether a download is
        // needed. When none is needed, the update time is still refreshed and success is returned
        // with FALSE data, meaning nothing new was stored.
        if (!MainHelpStore.getInstance().isNeedUpdateFromCloud(versionCode, cdnOrigin, curBranch)) {
            Log.info(TAG, "loadCloudTargetBranchMainHelp no need update mainHelp");
            // 如果不需要进行下载，则需要更新一次数据库中的更新时间
            MainHelpStore.getInstance().refreshUpdateTime();
            return new SyncResult<Boolean>(DEFAULT_CODE, "already exist", Boolean.FALSE);
        }

        SyncResult<String> mainHelpRsp = ServerPaths.getMainHelp(curBranch);
        if (!mainHelpRsp.isSuccess()) {
            Log.error(true, TAG, "loadCloudTargetBranchMainHelp getMainHelp failed:",
                    mainHelpRsp.getMsg());
            return new SyncResult<Boolean>(-1, "get MainHelp fail");
        }

        // The update time is refreshed before saving, and success with TRUE is returned even when
        // saveToDatabase skips an empty list.
        MainHelpStore.getInstance().refreshUpdateTime();
        saveToDatabase(versionCode, cdnOrigin, curBranch, mainHelpRsp.getData());
        return new SyncResult<Boolean>(DEFAULT_CODE, "get MainHelp successfully", Boolean.TRUE);
    }

    /**
     * 将帮助信息列表保存到数据库中
     */
    public final void saveToDatabase(int versionCode, String cdnOrigin, String branch, String mainHelpInfo) {
        long start = System.currentTimeMillis();
        // The payload must be a JSON array of strings; each element becomes one stored entry.
        List<String> mainHelpInfoList = JsonUtil.parseArray(mainHelpInfo, String.class);
        if (mainHelpInfoList == null || mainHelpInfoList.isEmpty()) {
            Log.warn(true, TAG, "saveToDatabase mainHelpInfoList is null or empty");
            return;
        }

        MainHelpStore.getInstance().set(versionCode, cdnOrigin, branch, mainHelpInfoList);
        Log.info(true, TAG, "saveToDatabase, parseArray and set cost: ",
                System.currentTimeMillis() - start);
    }

    public final void loadLocalMainHelp() {
        int storeVersion = MainHelpStore.getInstance().getVersion();
        Log.info(true, TAG, "loadLocalMainHelp, store main help version is: ", storeVersion);
        // A positive version means cloud data is already stored, so the asset is skipped.
        if (storeVersion > DEFAULT_CODE) {
            return;
        }

        // Version zero is what the asset load writes. It is skipped only when the store reports
        // its data complete, so an incomplete or negative-version store is reloaded from the
        // asset.
        if (storeVersion == DEFAULT_CODE && MainHelpStore.getInstance().isDataCompleted()) {
            return;
        }
        String localMainHelp = BaseDeviceEnvironment.commonConfig.getLocalMainHelp();
        if (TextUtils.isEmpty(localMainHelp)) {
            Log.warn(true, TAG, "loadLocalMainHelp localMainHelp is empty");
            return;
        }
        Log.info(true, TAG, "loadLocalMainHelp from asset");
        InputStream inputStream = null;
        try {
            inputStream = BaseDeviceEnvironment.appContext.getAssets().open(localMainHelp);
            // The buffer is sized from available(). Data is saved only when readFully fills the
            // buffer completely, so a short read stores nothing.
            byte[] buffer = new byte[inputStream.available()];
            if (StreamUtils.readFully(inputStream, buffer) == buffer.length) {
                // Asset content is stored as version zero with the asset name in both the origin
                // and branch slots, which matches the zero-version check above.
                saveToDatabase(DEFAULT_CODE, localMainHelp, localMainHelp,
                        new String(buffer, StandardCharsets.UTF_8));
            }
        } catch (IOException cause) {
            Log.error(true, TAG, "loadLocalMainHelp ioException");
        } finally {
            // Closing in finally releases the stream on both the success path and the IOException
            // path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException cause) {
                    Log.error(true, TAG, "loadLocalMainHelp inputStream close exception");
                }
            }
        }
    }
}
