/*
 * Starts an activity through the security library's IntentUtils.safeStartActivity, logs an error
 * when it reports failure, and passes that boolean back to the caller.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.IntentUtils;

public class SafeIntentUtils {

    private static final String TAG = "HiSceneSafeIntentUtils";

    /**
     * safeStartActivity
     *
     * @param context context
     * @param intent intent
     * @return 是否启动成功
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        boolean result = IntentUtils.safeStartActivity(context, intent);
        if (!result) {
            LogUtil.error(TAG, "Start Activity Failed");
        }
        return result;
    }
}
