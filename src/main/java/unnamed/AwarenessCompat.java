package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the awareness service can serve the decision SDK's fusion feature queries. Without it
 * (downgraded) the query goes to the decision service like any other message.
 */
public final class AwarenessCompat {
    public static final String TAG = "AwarenessCompat";

    public static final String AWARENESS_PACKAGE = "com.huawei.hiai";

    private AwarenessCompat() {
    }

    public static boolean isDowngraded(Context context) {
        if (context == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(AWARENESS_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            AwLog.info(TAG, "awareness service not installed");
            return true;
        }
    }
}
