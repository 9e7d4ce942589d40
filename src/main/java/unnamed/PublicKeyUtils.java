/*
 * Reports whether a public-key check is due, using the millisecond timestamp stored under
 * "public-key-date" in preferences.
 */
package unnamed;

import android.content.Context;

import java.util.Date;

public class PublicKeyUtils {
    public static boolean needCheckPublicKey(Context context) {
        HwLogger.info("PublicKeyUtils", "needUpdateProp", true);
        long lastRequestTime = PreferencesProvider.getInstance(context).getLong("public-key-date", 0L);
        long nowTime = new Date().getTime();
        // A stored time ahead of now is treated as never checked, which forces a check.
        if (lastRequestTime > nowTime) {
            lastRequestTime = 0;
        }

        // the public key is checked at most once a day
        long diff = nowTime - lastRequestTime;
        // 86400000 ms is 24 hours, so a timestamp 25 hours old returns true.
        if (lastRequestTime == 0 || diff > 86400000L) {
            HwLogger.info("PublicKeyUtils", "need check public key.", true);
            return true;
        }

        HwLogger.info("PublicKeyUtils", "no need check public key.", true);
        return false;
    }

}
