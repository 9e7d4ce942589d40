/*
 * Static helpers that look up app, process and device facts through the Android PackageManager,
 * ActivityManager, UiModeManager and Resources. When a lookup cannot be made they log and return
 * an empty Optional, an empty string, null, false, zero or Integer.MIN_VALUE. Most package lookups
 * go through getPackageManager, getApplicationInfo2 or getPackageInfo2. Higher helpers chain
 * these: getAppLabel and getAppUid sit on getApplicationInfo2, getVersionCode and getVersionName
 * on getPackageInfo2, and isTopActivityOfUid on getPackageNameForUid plus getTopActivity. Shared
 * static state consists of two eight-entry LRU caches, a field remembering a positive on-device
 * check, and a task list guarded by the static lock object.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Binder;
import android.text.TextUtils;
import android.util.AndroidException;
import android.util.LruCache;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class AppUtil {
    /**
     * Log tag passed to every AiDataLog call in this class.
     */
    public static final String TAG = "vl";

    public static final String EMPTY_STRING = "";

    public static final int ZERO = 0;

    public static final String SYSTEM_UID = "android.uid.system";

    // 进程名相关常量
    public static final String PROCESS_SEPARATOR = ":";

    /**
     * Returned by getCallerPackageName only when the cache misses and the context is null.
     */
    public static final String UNKNOWN_PACKAGE = "unknow";

    // android.permission.REAL_GET_TASKS          设置检查权限
    public static final String REAL_GET_TASKS_PERMISSION = "android.permission.REAL_GET_TASKS";

    // 缓存大小
    public static final int CACHE_SIZE = 8;

    /**
     * isOnDeviceAi sets this only to the on-device marker. A positive answer is therefore
     * remembered by later calls, while a negative answer is looked up again each time.
     */
    public static String cachedDeviceType;

    public static final String KEY_SEPARATOR = "-";

    /**
     * Within this class it is assigned only inside getTopActivity while holding lock, and set back
     * to null before that method returns on both of its paths.
     */
    public static List<ActivityManager.RunningTaskInfo> runningTaskInfos;

    public static final Object lock = new Object();

    /**
     * 缓存创建
     */
    public static LruCache<String, String> packageNameCache = new LruCache<String, String>(CACHE_SIZE);

    /**
     * Keyed by package name and filled only by getPackageInfo2 after a successful lookup. With
     * eight entries, adding a ninth package evicts the least recently used one.
     */
    public static LruCache<String, PackageInfo> packageInfoCache = new LruCache<String, PackageInfo>(CACHE_SIZE);

    /**
     * 判断当前手机或者pad是否为竖屏
     *
     * @param context 上下文
     * @return boolean 是竖屏为true；否则是false
     */
    public static boolean isPortrait(Context context) {
        // Returns false both when no configuration is available and when the orientation is
        // landscape or undefined. Callers cannot tell a failed lookup from a non-portrait screen.
        Configuration configuration = getConfiguration(context).orElse(null);
        if (configuration == null) {
            AiDataLog.error(TAG, "configuration is null");
            return false;
        }

        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 判断当前的设备类型是否为tv
     * <p>
     *
     * @param context 上下文
     * @return Optional<Boolean> 如果为true则表示为tv, 为false则表示为非tv
     */
    public static Optional<Boolean> isTelevision(Context context) {
        if (context == null) {
            AiDataLog.error(TAG, "AppUtil context is null");
            return Optional.empty();
        }

        Object uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager == null) {
            AiDataLog.error(TAG, "AppUtil object is null");
            return Optional.empty();
        }

        // Optional.empty means the mode could not be checked (no context or no UI mode service).
        // Optional.of(false) means the service was found but either is not a UiModeManager or
        // reports a non-television mode.
        return Optional.of(uiModeManager instanceof UiModeManager
                && ((UiModeManager) uiModeManager).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /**
     * 判断进程信息的pid是否与要查询的pid一致
     *
     * @param runningAppProcessInfo 进程来自于系统运行中的一系列进程
     * @param pid                   要查询比对的进程id
     * @return pid一致为true；否则是false
     */
    public static boolean matchesPid(int pid, RunningAppProcessInfo runningAppProcessInfo) {
        // Used as the filter step of the stream in getProcessInfosByPid.
        return runningAppProcessInfo.pid == pid;
    }

    /**
     * 获取符合条件的进程信息，将进程的processName返回
     *
     * @param runningAppProcessInfo
     * @return 进程名称
     */
    public static String getRunningProcessName(RunningAppProcessInfo runningAppProcessInfo) {
        return runningAppProcessInfo.processName;
    }

    /**
     * 以pid为入参获取包名
     *
     * @param context
     * @param pid
     * @return 应用包名
     */
    public static String findPackageNameForPid(Context context, String startPackageName, int pid) {
        // Starts from the given name and replaces it only when a running process with this pid
        // lists a package whose name contains neither the system uid marker nor a colon. Every
        // other path returns startPackageName unchanged.
        String packageName = startPackageName;
        Object activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(activityMgr instanceof ActivityManager)) {
            AiDataLog.error(TAG, "it's not instanceof ActivityManager");
            return packageName;
        }

        List<RunningAppProcessInfo> runningAppProcessInfos = ((ActivityManager) activityMgr).getRunningAppProcesses();
        if (runningAppProcessInfos == null || runningAppProcessInfos.size() == ZERO) {
            return packageName;
        }

        // Only the first process whose pid matches is examined. The break after the inner loop
        // ends the scan even when none of that process's packages qualified.
        for (RunningAppProcessInfo tmpAppProcess : runningAppProcessInfos) {
            if (tmpAppProcess.pid != pid) {
                continue;
            }

            String[] pkgNameList = tmpAppProcess.pkgList;
            if (pkgNameList == null || pkgNameList.length <= 0) {
                return packageName;
            }

            for (String pkgName : pkgNameList) {
                // The first qualifying pkgList entry wins. For example, pkgList
                // {"android.uid.system:1000", "com.example.app"} yields com.example.app, because
                // the first entry contains both the marker and a colon.
                if (!pkgName.contains(SYSTEM_UID) && !pkgName.contains(PROCESS_SEPARATOR)) {
                    packageName = pkgName;
                    break;
                }
            }
            break;
        }

        return packageName;
    }

    /**
     * 获取进程名
     *
     * @param info
     * @return 进程名
     */
    public static String getProcessName(RunningAppProcessInfo info) {
        // Used as the map step of the stream in getProcessInfosByPid.
        return info.processName;
    }

    /**
     * 获取application信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用程序ApplicationInfo
     */
    public static Optional<ApplicationInfo> getApplicationInfo2(Context context, String packageName) {
        if (context == null) {
            AiDataLog.error(TAG, "getClientAppName context is null");
            return Optional.empty();
        }

        if (TextUtils.isEmpty(packageName)) {
            AiDataLog.error(TAG, "packageName is empty");
            return Optional.empty();
        }

        // 获取PackageManager实例
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            AiDataLog.error(TAG, "packageManager is null");
            return Optional.empty();
        }

        // Flags 0 request the basic ApplicationInfo only. A missing package raises
        // PackageManager.NameNotFoundException, which extends AndroidException and is caught
        // below.
        try {
            // 获取ApplicationInfo
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                AiDataLog.error(TAG, "applicationInfo is null");
                return Optional.empty();
            }

            return Optional.of(applicationInfo);
        } catch (AndroidException e) {
            AiDataLog.error(TAG, "remote error");
            return Optional.empty();
        }
    }

    /**
     * 获取应用名称
     *
     * @param context
     *            上下文
     * @param packageName
     *            包名
     * @return 应用名称
     */
    public static String getAppLabel(Context context, String packageName) {
        // Needs both the ApplicationInfo and the PackageManager. Any missing piece, or a null
        // label, yields the empty string rather than null.
        Optional<ApplicationInfo> applicationInfoOptional = getApplicationInfo2(context, packageName);
        if (!applicationInfoOptional.isPresent()) {
            return EMPTY_STRING;
        }

        Optional<PackageManager> packageManagerOptional = getPackageManager(context);
        if (!packageManagerOptional.isPresent()) {
            return EMPTY_STRING;
        }

        CharSequence appName = packageManagerOptional.get().getApplicationLabel(applicationInfoOptional.get());
        if (appName == null) {
            AiDataLog.error(TAG, "appName is null!");
            return EMPTY_STRING;
        }

        return appName.toString();
    }

    /**
     * 根据UID获取应用包名
     *
     * @param context 上下文
     * @param callingUid 应用UID
     * @return 获得对应uid的包名
     */
    public static String getPackageNameForUid(Context context, int callingUid) {
        // Zero and negative uids are rejected before any query, so uid 0 (root) never resolves
        // through this method.
        if (callingUid <= 0) {
            AiDataLog.error(TAG, "illegal callingUid: " + callingUid);
            return EMPTY_STRING;
        }

        // 获取PackageManager实例
        Optional<PackageManager> packageManagerOptional = getPackageManager(context);
        if (!packageManagerOptional.isPresent()) {
            return EMPTY_STRING;
        }

        // getNameForUid returns null for a uid with no package, and that null is passed back to
        // the caller as is.
        return packageManagerOptional.get().getNameForUid(callingUid);
    }

    /**
     * 获取当前的设备Configuration信息
     *
     * @param context
     * @return Configuration信息
     */
    public static Optional<Configuration> getConfiguration(Context context) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return Optional.empty();
        }

        Resources resources = context.getResources();
        if (resources == null) {
            AiDataLog.error(TAG, "resources is null");
            return Optional.empty();
        }

        // Wrapped with ofNullable so that a null configuration also becomes an empty Optional.
        return Optional.ofNullable(resources.getConfiguration());
    }

    /**
     * 获取指定pid的第一个进程名
     *
     * @param callingUid 进程pid
     * @param context
     * @return 第一个进程名，没有则为空字符串
     */
    public static String getFirstPackageNameForPid(Context context, int callingUid) {
        // Treats its int argument as a pid. Returns the first process name that
        // getProcessInfosByPid found for it, or the empty string when the list is empty.
        List<String> processes = getProcessInfosByPid(context, callingUid);
        if (processes.isEmpty()) {
            return EMPTY_STRING;
        }
        return processes.get(0);
    }

    /**
     * 获取应用的meta-data数据
     *
     * @param context     上下文
     * @param packageName 包名
     * @param key         meta-data中的key值，value以字符串形式返回
     * @return Optional<String> key对应的value
     */
    public static Optional<String> getAppMetaData(Context context, String packageName, String key) {
        AiDataLog.info(TAG, "getMetaData method start");
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return Optional.empty();
        }

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(key)) {
            AiDataLog.error(TAG, "packageName or meta data key is null");
            return Optional.empty();
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return Optional.empty();
            }

            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in. Without that
            // flag the bundle would be null and this method would return empty.
            BaseBundle metaData =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // The raw bundle value is turned into text with toString, so non-string meta-data
                // also comes back. For example, an integer 3 becomes "3".
                return Optional.ofNullable(metaData.get(key)).map(o -> o.toString());
            }
        } catch (AndroidException nameNotFoundException) {
            AiDataLog.error(TAG, "remote error");
        }

        return Optional.empty();

    }

    /**
     * 获取服务的meta-data数据
     *
     * @param context     上下文
     * @param packageName 包名
     * @return Optional<String> key对应的字符串value
     */
    public static Optional<String> getServiceMetaData(Context context, String packageName, String className, String key) {

        AiDataLog.info(TAG, "getMetaData method start");
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return Optional.empty();
        }

        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(key)) {
            ComponentName componentName = new ComponentName(packageName, className);

            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return Optional.empty();
                }

                // Unlike getAppMetaData, this reads with getString. A value stored as another
                // type, such as an integer, makes getString return null, which yields an empty
                // Optional.
                BaseBundle metaData =
                        packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    return Optional.ofNullable(metaData.getString(key));
                }
            } catch (AndroidException nameNotFoundException) {
                AiDataLog.error(TAG, "remote error");
            }
            return Optional.empty();
        } else {
            AiDataLog.error(TAG, "packageName or meta data key is null");
            return Optional.empty();
        }
    }

    /**
     * 以对应的包名创建上下文，创建时忽略安全限制
     *
     * @param context     上下文
     * @param packageName 目标包名
     * @return 目标包名的上下文信息
     */
    public static Context getPackageContext(Context context, String packageName) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            AiDataLog.error(TAG, "packageName is empty");
            return null;
        }
        Context packageContext = null;
        try {
            // Returns null after logging when the package is not installed, so callers must
            // null-check the result.
            packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            AiDataLog.error(TAG, "createPackageContext packageName: " + packageName);
        }
        return packageContext;
    }

    /**
     * 获取包信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @return PackageInfo
     */
    public static Optional<PackageInfo> getPackageInfo2(Context context, String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            AiDataLog.error(TAG, "packageName is empty");
            return Optional.empty();
        }

        // The cache is checked before the context, so a cached PackageInfo is returned even when
        // context is null. Only successful lookups are stored, so a failed package is queried
        // again on every call.
        PackageInfo cacheInfo = packageInfoCache.get(packageName);
        if (cacheInfo != null) {
            return Optional.of(cacheInfo);
        }

        if (context == null) {
            AiDataLog.error(TAG, "getClientAppName context is null");
            return Optional.empty();
        }

        Optional<PackageManager> packageManagerOptional = AppUtil.getPackageManager(context);
        if (!packageManagerOptional.isPresent()) {
            return Optional.empty();
        }

        try {
            // Flags 0 return a PackageInfo without optional parts such as activities or
            // permissions; only the version fields are read by the callers in this class.
            PackageInfo packageInfo = packageManagerOptional.get().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                AiDataLog.error(TAG, "packageInfo is null");
                return Optional.empty();
            }

            packageInfoCache.put(packageName, packageInfo);

            return Optional.of(packageInfo);
        } catch (AndroidException e) {
            AiDataLog.error(TAG, "remote error");
            return Optional.empty();
        }
    }

    /**
     * 获取pcakagemanager
     *
     * @param context 上下文
     * @return 获取pcakagemanager
     */
    public static Optional<PackageManager> getPackageManager(Context context) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return Optional.empty();
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            AiDataLog.error(TAG, "packageManager is null");
            return Optional.empty();
        }

        return Optional.of(packageManager);
    }

    /**
     * 以pid为依据查询系统进程信息，返回匹配进程的进程名
     *
     * @param context
     * @param pid
     * @return 进程名列表
     */
    public static List<String> getProcessInfosByPid(Context context, int pid) {
        if (context == null) {
            AiDataLog.info(TAG, "context is null");
            return Collections.emptyList();
        }

        // 获取进程管理服务
        Object systemActivity = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(systemActivity instanceof ActivityManager)) {
            AiDataLog.info(TAG, "get ActivityManager failed");
            return Collections.emptyList();
        }

        List<RunningAppProcessInfo> runningProcesses = ((ActivityManager) systemActivity).getRunningAppProcesses();
        if (runningProcesses == null || runningProcesses.isEmpty()) {
            AiDataLog.info(TAG, "get RunningAppProcessInfo list is null or empty");
            return Collections.emptyList();
        }

        // Every failure path above returns an empty list rather than null, so
        // getFirstPackageNameForPid can call isEmpty directly on the result.
        return runningProcesses.stream()
                .filter(processInfo -> matchesPid(pid, processInfo)) // 筛选pid匹配的进程信息
                .map(processInfo -> getProcessName(processInfo)) // 获取匹配进程的进程名
                .collect(Collectors.toList());
    }

    /**
     * 根据调用者pid和UID查询出应用包名
     *
     * @param context 上下文
     * @param pid 调用者pid
     * @param uid 调用者UID
     * @return 调用者填写的应用包名
     */
    public static String getCallerPackageName(Context context, int pid, int uid) {
        int waitPid = pid;
        int waitUid = uid;
        // A value of -1 for either pid or uid means "use the current Binder caller". Outside an
        // incoming Binder transaction these calls return this process's own pid and uid.
        if (waitPid == -1) {
            waitPid = Binder.getCallingPid();
        }

        if (waitUid == -1) {
            waitUid = Binder.getCallingUid();
        }

        // The cache key joins pid and uid with a dash; for example, pid 1234 and uid 10056 give
        // "1234-10056".
        String keyStr = waitPid + KEY_SEPARATOR + waitUid;

        // 通过缓存获取包名
        String cachePkgName = packageNameCache.get(keyStr);
        // Only a non-empty cached name counts as a hit.
        if (!TextUtils.isEmpty(cachePkgName)) {
            return cachePkgName;
        }

        // 为空，则从系统获取
        if (context == null) {
            AiDataLog.error(TAG, "getPkgName context is null");
            return UNKNOWN_PACKAGE;
        }

        // For a uid shared by several packages, getNameForUid returns a shared-user name in the
        // form name:uid, such as android.uid.system:1000, rather than a package name.
        String packageName = context.getPackageManager().getNameForUid(waitUid);
        if (TextUtils.isEmpty(packageName)) {
            // A null or empty name is returned as it is and is not cached.
            return packageName;
        }

        // Only names containing the system uid marker or a colon are refined through the pid and
        // stored in the cache. A plain package name is returned without caching, so the next call
        // for the same pid and uid queries PackageManager again.
        if (packageName.contains(SYSTEM_UID) || packageName.contains(PROCESS_SEPARATOR)) {
            packageName = findPackageNameForPid(context, packageName, waitPid);
            // 缓存包名，避免之后的反复查询
            packageNameCache.put(keyStr, packageName);
        }

        return packageName;
    }

    /**
     * 获取app进程名称
     *
     * @param context 上下文
     * @return app进程名称
     */
    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }

    /**
     * 获取当前应用运行的顶层Activity。
     *
     * @param context 上下文
     * @return 顶层Activity的句柄
     */
    public static ComponentName getTopActivity(Context context) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return null;
        }

        // If this app has not been granted REAL_GET_TASKS, the method returns null without asking
        // ActivityManager.
        int resultCode = context.checkSelfPermission(REAL_GET_TASKS_PERMISSION);
        if (resultCode != PackageManager.PERMISSION_GRANTED) {
            AiDataLog.error(TAG, "PERMISSION_GRANTED denied");
            return null;
        }

        Object activityService = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(activityService instanceof ActivityManager)) {
            AiDataLog.error(TAG, "it's not instanceof ActivityManager");
            return null;
        }

        // 同步访问共享的runningTaskInfos
        synchronized (lock) {
            ActivityManager am = (ActivityManager) activityService;
            // Asks for only the most recent task; that task's topActivity is the component
            // currently on top.
            runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos == null || runningTaskInfos.size() <= 0) {
                AiDataLog.debug(TAG, "runningTaskInfos empty");
                runningTaskInfos = null;
                return null;
            }

            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            // Cleared before returning, so the shared field never keeps a task list between calls.
            runningTaskInfos = null;

            return componentName;
        }
    }

    /**
     * 获取应用uid
     *
     * @param context
     * @param packageName
     * @return 包标识的uid
     */
    public static int getAppUid(Context context, String packageName) {
        Optional<ApplicationInfo> applicationInfo = getApplicationInfo2(context, packageName);
        if (!applicationInfo.isPresent()) {
            // Integer.MIN_VALUE marks an app that could not be looked up, which keeps it apart
            // from any real uid (uids are non-negative).
            return Integer.MIN_VALUE;
        }

        return applicationInfo.get().uid;
    }

    /**
     * 获取当前软件版本号
     *
     * @param context 上下文
     * @return 软件的版本号
     */
    public static int getCurrentVersionCode(Context context) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return ZERO;
        }

        // Uses this app's own package name, so the lookup also goes through packageInfoCache.
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 应用版本号
     */
    public static int getVersionCode(Context context, String packageName) {
        Optional<PackageInfo> packageInfo = getPackageInfo2(context, packageName);
        if (!packageInfo.isPresent()) {
            return ZERO;
        }

        // Returns zero when no PackageInfo could be obtained, otherwise the int versionCode field.
        return packageInfo.get().versionCode;
    }

    /**
     * 获取软件的版本名称
     *
     * @param context 上下文
     * @return 软件的版本名称
     */
    public static String getCurrentVersionName(Context context) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return EMPTY_STRING;
        }

        return getVersionName(context, context.getPackageName());
    }

    /**
     * 获取应用版本名
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 应用版本名
     */
    public static String getVersionName(Context context, String packageName) {
        Optional<PackageInfo> packageInfo = getPackageInfo2(context, packageName);
        if (!packageInfo.isPresent()) {
            return EMPTY_STRING;
        }

        // versionName itself may be null when the package declares none; in that case null is
        // returned, not the empty string.
        return packageInfo.get().versionName;
    }

    /**
     * 通过应用包名判断是否已安装
     *
     * @param context
     *             上下文
     * @param packageName
     *             包名
     * @return 是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            AiDataLog.error(TAG, "packageName is empty");
            return false;
        }

        // 获取PackageManager
        Optional<PackageManager> packageManager = AppUtil.getPackageManager(context);
        if (!packageManager.isPresent()) {
            return false;
        }

        try {
            // MATCH_UNINSTALLED_PACKAGES makes the lookup also find packages that were uninstalled
            // but kept their data, so those count as installed. Only a thrown lookup error gives
            // false.
            packageManager.get().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (AndroidException e) {
            AiDataLog.error(TAG, "remote error");
            return false;
        }
    }

    /**
     * 判断调用UID是关注app，是否在前台
     *
     * @param context 上下文
     * @param callingUid 需要判断的app的uid
     * @return 判断app是否在前台结果
     */
    public static boolean isTopActivityOfUid(Context context, int callingUid) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return false;
        }

        if (callingUid <= 0) {
            AiDataLog.error(TAG, "illegal callingUid: " + callingUid);
            return false;
        }

        // 由uid获取包名
        String packageName = getPackageNameForUid(context, callingUid);
        if (TextUtils.isEmpty(packageName)) {
            AiDataLog.error(TAG, "packageName is empty");
            return false;
        }

        // Returns false when the top activity cannot be read, including when REAL_GET_TASKS is not
        // granted.
        ComponentName componentName = getTopActivity(context);
        if (componentName == null) {
            AiDataLog.error(TAG, "componentName is null");
            return false;
        }

        return packageName.equals(componentName.getPackageName());
    }

    /**
     * 判断输入包名是否处于top activity
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 判断app是否在前台结果
     */
    public static boolean isTopActivityOfPackage(Context context, String packageName) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            AiDataLog.error(TAG, "packageName is empty");
            return false;
        }

        ComponentName componentName = getTopActivity(context);
        if (componentName == null) {
            AiDataLog.error(TAG, "componentName is null");
            return false;
        }

        // Compares the package name exactly with the top component's package, with no
        // normalisation.
        return packageName.equals(componentName.getPackageName());
    }

    /**
     * 判断当前pad/mobile是否是大屏幕设备，true 为大屏幕，false为非大屏幕
     *
     * @param context
     *             上下文
     * @return 判断是否是大屏幕设备
     */
    public static boolean isLargeScreen(Context context) {
        Configuration configuration = getConfiguration(context).orElse(null);
        if (configuration == null) {
            AiDataLog.error(TAG, "configuration is null");
            return false;
        }

        // SIZE_MASK keeps the low four bits, where LARGE is 3 and XLARGE is 4. For example,
        // screenLayout 0x13 gives size 3 and returns true, while NORMAL (2) returns false.
        int mask = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        return mask >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断是不是离线服务，通过检查meta data, 看目标应用中是否声明如下meta data字段，
     * <meta-data
     * android:name="voice_device_type"
     * android:value="on_device_AI" />
     *
     * @param context
     *             上下文
     * @return 系统是否是设备端语音理解系统
     */
    public static boolean isOnDeviceAi(Context context) {
        if (context == null) {
            AiDataLog.error(TAG, "context is null");
            return false;
        }

        // A positive answer is cached in cachedDeviceType and returned here without a query. A
        // negative answer is not cached, so each false result reads the meta-data again.
        if ("on_device_AI".equals(cachedDeviceType)) {
            AiDataLog.info(TAG, "It is on device Ai in buffer");
            return true;
        }

        Optional<String> deviceType =
                getAppMetaData(context, "com.huawei.hiai", "voice_device_type");
        // The voice_device_type meta-data of the fixed package must equal on_device_AI exactly,
        // including case; a missing package, missing key or any other value gives false.
        if (deviceType.isPresent() && deviceType.get().equals("on_device_AI")) {
            AiDataLog.debug(TAG, "It is on device Ai");
            cachedDeviceType = "on_device_AI";
            return true;
        }

        AiDataLog.debug(TAG, "on device AI meta data value is null");
        return false;
    }
}
