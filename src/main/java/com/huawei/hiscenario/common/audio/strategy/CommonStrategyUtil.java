/*
 * Reads the "command" and "args" string extras from an Intent through SafeIntent, giving an empty
 * string when the extra is missing.
 */
package com.huawei.hiscenario.common.audio.strategy;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;

public class CommonStrategyUtil {

    public static String getArgsFromIntend(Intent intent) {
       return getStringValFromIntent(intent, "args", "");
    }

    public static String getCommandFromIntend(Intent intent) {
        return getStringValFromIntent(intent, "command", "");
    }

    private static String getStringValFromIntent(Intent intent, String key, String defaultVal) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String stringVal = safeIntent.getStringExtra(key);
        // A null or empty extra both fall back to defaultVal, so with the "" defaults used here
        // callers never get null.
        if (!TextUtils.isEmpty(stringVal)) {
            return stringVal;
        }
        return defaultVal;
    }

}
