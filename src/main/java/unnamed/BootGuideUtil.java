/*
 * Answers device-setup questions on Android and supplies fixed, region-dependent version and level
 * constants. isBootNotCompleted treats the device as still in setup in three cases: the
 * provisioning flag in secure settings is not 1, the user-setup flag is not 1, or the setup-guide
 * package resolves a HOME activity. Several getters return one constant inside the China region
 * and another elsewhere, as decided by RegionUtils. postSync wraps a synchronous, token-bearing
 * POST through RestfulUtil.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.List;
import java.util.Map;

public class BootGuideUtil {
    public static final String TAG = "eta";

    public static final int DATE_2020_05_15 = 20200515;

    public static final int DATE_2020_06_11 = 20200611;

    public static final int DATE_2020_09_15 = 20200915;

    public static final int DATE_2020_09_15_B = 20200915;

    public static final int DATE_2023_06_30_B = 20230630;

    public static final int DATE_2023_06_30 = 20230630;

    public static final String SETUP_COMPLETE_KEY = "user_setup_complete";

    public static final String HOME_PACKAGE = "com.huawei.hwstartupguide";

    public static final String CAR_APP_INIT_PACKAGE = "com.huawei.hmsforcar.carappinit";

    public static final int DEVICE_TYPE_A = 1;

    public static final int DEVICE_TYPE_B = 2;

    /**
     * Returned by the level getters in place of ZERO_A when the region check and any package check
     * apply.
     */
    public static final int LEVEL_UNSUPPORTED = 999;

    public static final int MAX_VERSION = 999;

    public static final int ZERO_A = 0, ZERO_B = 0;

    public static final int ONE_VALUE = 1;

    public static boolean isBootNotCompleted() {
        Context context = BaseDeviceEnvironment.getAppContext();
        // Without an app context the device is reported as booted, after logging a warning.
        if (context == null) {
            Log.warn(true, TAG, new Object[]{
                    "isDeviceBootNotCompleted context is null."
            });
            return false;
        }

        // Short-circuit order means the package query runs only when both settings flags read 1.
        boolean isBootNotCompleted = !isDeviceProvisioned(context)
                || !isUserSetupComplete(context)
                || hasHomeActivity(context);

        Log.info(true, TAG, new Object[]{
                "isDeviceBootNotCompleted return: ", isBootNotCompleted
        });
        return isBootNotCompleted;
    }

    /**
     * Gives 999 inside the China region and 0 everywhere else.
     */
    public static int getSupportLevel() {
        if (RegionUtils.isChinaRegion()) {
            return LEVEL_UNSUPPORTED;
        }

        return ZERO_A;
    }

    /**
     * The China region gets the later constant, and other regions get the earlier one.
     */
    public static int getVersionA() {
        if (RegionUtils.isChinaRegion()) {
            return DATE_2023_06_30;
        }
        return DATE_2020_09_15;
    }

    public static int getVersionB() {
        return DATE_2020_05_15;
    }

    public static int getVersionC() {
        if (RegionUtils.isChinaRegion()) {
            return DATE_2023_06_30_B;
        }
        return DATE_2020_09_15_B;
    }

    public static int getVersionD() {
        return DATE_2020_06_11;
    }

    public static int getTypeOne() {
        return DEVICE_TYPE_A;
    }

    public static int getTypeTwo() {
        return DEVICE_TYPE_B;
    }

    public static boolean isDeviceProvisioned(Context context) {
        // A missing setting reads as 0, so an absent key counts as not provisioned.
        int deviceProvisioned = Settings.Secure.getInt(context.getContentResolver(), "device_provisioned", ZERO_B);
        return deviceProvisioned == ONE_VALUE;
    }

    public static boolean isUserSetupComplete(Context context) {
        int userSetupComplete = Settings.Secure.getInt(context.getContentResolver(), SETUP_COMPLETE_KEY, ZERO_B);
        return userSetupComplete == ONE_VALUE;
    }

    public static boolean hasHomeActivity(Context context) {
        // The intent is limited to the setup-guide package, so any match means that package still
        // offers a home screen.
        Intent homeIntent = new Intent("android.intent.action.MAIN")
                .addCategory("android.intent.category.HOME")
                .addCategory("android.intent.category.DEFAULT")
                .setPackage(HOME_PACKAGE);
        PackageManager pm = context.getPackageManager();
        // A null package manager is treated as no home activity rather than failing.
        if (pm == null) {
            return false;
        }
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(homeIntent, ZERO_B);
        // A null or empty result counts as no match.
        return resolveInfoList != null && resolveInfoList.size() > 0;
    }

    public static int getCarAppLevel() {
        // Unsupported only when the device is in the China region and the car init package is not
        // a system app.
        if (RegionUtils.isChinaRegion() && !BaseDeviceEnvironment.isSystemApp(CAR_APP_INIT_PACKAGE)) {
            return LEVEL_UNSUPPORTED;
        } else {
            return ZERO_A;
        }

    }

    public static SyncResult<String> postSync(String url, Map<String, String> params) {
        // Sends params as the body with a token, passes a null header map, and returns the result
        // of syncRequest unchecked.
        SyncResult<String> response = RestfulUtil.syncRequest(new RestfulUtil.SyncRequestParam()
                .method(Method.POST)
                .url(url).bodyMap(params)
                .headerMap(null).isAddToken(true)
                .bodyType(2));

        return response;
    }
}
