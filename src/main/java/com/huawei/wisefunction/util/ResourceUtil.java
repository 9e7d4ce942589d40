/*
 * Static helpers for action code. One reads a string resource from the application context and
 * returns an empty string when there is no application or the id is not found. The other logs an
 * illegal action through ErrorLogger and returns null.
 */
package com.huawei.wisefunction.util;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.fgc.service.ErrorLogger;
import com.huawei.wisefunction.engine.JSObject;

public final class ResourceUtil {
    /**
     * Throws on construction, so the class is used only through its static methods.
     */
    public ResourceUtil() {
        throw new UnsupportedOperationException("Util");
    }
    
    public static String getResourceString(int resourceId, JSObject jsObject) {
        Logger.info("FGC_Action", "use default");
        Context application = AndroidUtil.getApplication();
        if (application == null) {
            return "";
        }

        try {
            return application.getString(resourceId);
        } catch (Resources.NotFoundException e) {
            Logger.error("FGC_TAG", "Resources.NotFoundException");
        }

        return "";
    }

    public static Class<?> reportIllegalAction(String tag, Object... args) {
        ErrorLogger.logError("illegal action#", tag, "FGC_Action");
        return null;
    }
}
