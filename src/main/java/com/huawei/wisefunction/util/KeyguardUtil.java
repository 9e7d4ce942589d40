/*
 * Reports whether the keyguard currently restricts input, returning false and logging an error
 * when the application context or KeyguardManager is unavailable.
 */
package com.huawei.wisefunction.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.huawei.fgc.service.LogUtil;

public final class KeyguardUtil {
    /**
     * Throws so that this class, which has only static methods, cannot be instantiated.
     */
    public KeyguardUtil() {
        throw new UnsupportedOperationException("KeyguardManagerUtil");
    }

    /**
     * 判断锁频状态下桌面是否可操作
     *
     * @return boolean
     */
    public static boolean isScreenLocked() {
        Context context = AndroidUtil.getApplication();
        String message;
        if (context == null) {
            message = "keyguard restricted input mode.illegal context";
        } else {
            KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
            if (keyguardManager != null) {
                // The value is logged before it is returned.
                boolean result = keyguardManager.inKeyguardRestrictedInputMode();
                LogUtil.logMessage("KeyguardManagerUtil isScreenLocked: ", result, "FGC_TAG");
                return result;
            }
            message = "keyguard restricted input mode.illegal keyguardManager";
        }
        Logger.error("FGC_TAG", message);
        return false;
    }
}
