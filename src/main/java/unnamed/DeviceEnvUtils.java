/*
 * Static Android helpers that read an app's version name, check whether this package holds a
 * permission, and check whether Bluetooth is on. Two log helpers write through android.util.Log at
 * info and error level. isBluetoothEnabled relies on hasPermission and on the default Bluetooth
 * adapter.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class DeviceEnvUtils {

    public static final String TAG = "AamSdkUtils";

    public static String getAppVersionName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Stays empty if the package is not found or no PackageInfo is returned.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0x4000);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            logError(TAG, "getPackageInfo NameNotFoundException");
        }
        return versionName;
    }

    /**
     * The check is made for the context's own package name. A null context or package manager
     * gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        return packageManager.checkPermission(permission, context.getPackageName()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBluetoothEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Without the BLUETOOTH permission, the adapter is never queried.
        if (!hasPermission(context, "android.permission.BLUETOOTH")) {
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // A device without Bluetooth has no default adapter, which counts as disabled.
        if (adapter == null) {
            return false;
        }
        // A SecurityException from isEnabled is reported as disabled instead of being thrown.
        try {
            return adapter.isEnabled();
        } catch (SecurityException ex) {
            return false;
        }
    }

    public static void logInfo(String tag, String msg) {
        Log.println(Log.INFO, tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.println(Log.ERROR, tag, msg);
    }
}
