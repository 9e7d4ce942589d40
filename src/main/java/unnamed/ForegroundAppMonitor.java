/*
 * Finds the package name of the app now in the foreground, with an empty string meaning no answer
 * on every failure path. Inside the hilink framework package it asks ActivityManagerEx for the
 * last resumed activity. Any other caller reads usage events instead. That path first checks usage
 * access, and if access is missing it opens the system settings screen and returns empty, so the
 * caller has to ask again once access is granted.
 */
package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class ForegroundAppMonitor {
    public static final String TAG = "oda";

    /**
     * Base unit for the time windows below: 60000 ms times 10 gives a 600000 ms (ten-minute)
     * window, which still fits in int arithmetic.
     */
    public static final int POLL_INTERVAL_MS = 60000;
    /**
     * Used only as a multiplier for the window in the permission check, not as a retry count.
     */
    public static final int MAX_RETRIES = 10;
    public static final String HWID_PACKAGE = "com.huawei.hwid";
    public static final String NFC_PACKAGE = "com.android.nfc";
    public static final String HILINK_PACKAGE = "com.huawei.hilink.framework";

    public ForegroundAppMonitor() {
        Log.info(true, TAG, "new ForegroundMonitor");
    }

    /**
     * Synchronized on the class, so concurrent callers take turns. A null context yields an empty
     * string rather than an exception.
     */
    public static synchronized String getForegroundPackageName(Context context) {
        Log.info(true, TAG, "getForegroundPackageName");

        if (context == null) {
            Log.warn(true, TAG, "getForegroundPackageName: context is null");
            return "";
        }

        // The source is chosen by the caller's own package name, not by the package being looked
        // up.
        if (TextUtils.equals(context.getPackageName(), HILINK_PACKAGE)) {
            return getForegroundPackageFromActivityManager();
        } else {
            return getForegroundPackageFromUsageStats(context);
        }
    }

    public static String getForegroundPackageFromUsageStats(Context context) {
        Log.info(true, TAG, "getForegroundPackageNameByUsageStatsManager");

        String foregroundPackage = "";

        if (context == null) {
            Log.warn(true, TAG, "getForegroundPackageNameByUsageStatsManager: context is null");
            return foregroundPackage;
        }

        // Without usage access the user is sent to that settings page for this package. NEW_TASK
        // is set because the context may not be an Activity. The call then returns empty either
        // way.
        if (!hasUsageAccessPermission(context)) {
            Log.info(true, TAG, "getForegroundPackageNameByUsageStatsManager: no permission");

            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "getForegroundPackageNameByUsageStatsManager activity not found");
            }
            return foregroundPackage;
        }

        long endTime = System.currentTimeMillis();
        long beginTime = endTime - POLL_INTERVAL_MS * 10;

        Object service = context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (service == null) {
            return foregroundPackage;
        }

        if (!(service instanceof UsageStatsManager)) {
            return foregroundPackage;
        }

        UsageStatsManager usageStatsManager = (UsageStatsManager) service;
        UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);

        // One Event instance is reused, and each getNextEvent call overwrites its fields.
        UsageEvents.Event event = new UsageEvents.Event();
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            // Later matches overwrite earlier ones, so the last MOVE_TO_FOREGROUND in the window
            // wins. Events from the NFC, account and calling packages are ignored, so none of them
            // can ever be returned.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !TextUtils.equals(NFC_PACKAGE, event.getPackageName())
                    && !TextUtils.equals(HWID_PACKAGE, event.getPackageName())
                    && !TextUtils.equals(context.getPackageName(), event.getPackageName())) {
                foregroundPackage = event.getPackageName();
            }
        }

        return foregroundPackage;
    }

    public static String getForegroundPackageFromActivityManager() {
        Log.info(true, TAG, "getForegroundPackageNameByActivityManagerEx");

        // The null check covers the case where no resumed activity is reported.
        ActivityInfo activityInfo = ActivityManagerEx.getLastResumedActivity();
        if (activityInfo == null) {
            Log.warn(true, TAG, "getForegroundPackageNameByActivityManagerEx: activityInfo is null");
            return "";
        }
        return activityInfo.packageName;
    }

    /**
     * Infers access from whether daily stats for the last ten minutes come back non-empty. An
     * empty or null list counts as no access, whatever its cause. The context must not be null,
     * because there is no null check here.
     */
    public static boolean hasUsageAccessPermission(Context context) {
        Log.info(true, TAG, "checkUsageAccessPermission");

        boolean result = true;
        Object service = context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (service == null) {
            return false;
        }

        if (!(service instanceof UsageStatsManager)) {
            return false;
        }

        UsageStatsManager usageStatsManager = (UsageStatsManager) service;

        long currentTime = System.currentTimeMillis();
        long checkPositionTime = currentTime - POLL_INTERVAL_MS * MAX_RETRIES;

        List<UsageStats> usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, checkPositionTime, currentTime);
        if (usageStats == null || usageStats.size() == 0) {
            result = false;
        }
        return result;
    }
}
