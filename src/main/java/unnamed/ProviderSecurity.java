/*
 * Checks whether a content URI's authority resolves to a provider whose application package equals
 * a hard-coded package name. Null inputs, an unresolved authority, missing application info or any
 * other package all return false, each failure except the null inputs being logged.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

public class ProviderSecurity {
    public static final String TAG = "SecurityUtil";

    public static boolean isTrustedProvider(Uri uri, Context context) {
        if (context == null || uri == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String authority = uri.getAuthority();
        // Flags 0 requests no extra PackageManager flags; an authority with no matching provider
        // yields null here.
        ProviderInfo resolveContentProvider = packageManager.resolveContentProvider(authority, 0);
        if (resolveContentProvider == null) {
            HiAiLog.error(TAG, "no provider");
            return false;
        }
        ApplicationInfo applicationInfo = resolveContentProvider.applicationInfo;
        if (applicationInfo == null) {
            HiAiLog.error(TAG, "no application info");
            return false;
        } else if ("com.huawei.hiai".equals(applicationInfo.packageName)) {
            return true;
        } else {
            HiAiLog.error(TAG, "package name error");
            return false;
        }
    }
}
