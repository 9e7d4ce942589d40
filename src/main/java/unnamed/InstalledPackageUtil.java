/*
 * Answers whether an Android package is installed by asking the PackageManager for its
 * PackageInfo; the two convenience checks pass fixed package names to the shared
 * isPackageInstalled.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class InstalledPackageUtil {
    public static final int FLAG_NONE = 0;
    public static final String HILINK_FRAMEWORK_PACKAGE = "com.huawei.hilink.framework";
    public static final String SMART_HOME_PACKAGE = "com.huawei.smarthome";
    public static final String TAG = "PackageUtil";

    public static boolean isSmartHomeInstalled(Context context) {
        return isPackageInstalled(context, SMART_HOME_PACKAGE);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        // A null context or an empty name returns false without querying the system.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 requests no extra detail; only whether a PackageInfo comes back matters.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, FLAG_NONE);
        } catch (PackageManager.NameNotFoundException unused) {
            Log.info(true, TAG, "name not found");
            packageInfo = null;
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    public static boolean isHilinkFrameworkInstalled(Context context) {
        return isPackageInstalled(context, HILINK_FRAMEWORK_PACKAGE);
    }
}
