/*
 * Static checks about the HUAWEI ID environment on the device. They test whether the system
 * reports a positive EMUI SDK level, whether an activity exists for the ID settings screen, and
 * whether the ID content provider reports a logged-in account. Each check logs its outcome and
 * returns false instead of throwing when a class, activity or provider can't be reached.
 */
package com.huawei.wisefunction.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.List;

/**
 * hwId的工具类
 */
public final class HuaweiIdUtil {
    public static final String MAIN_SETTINGS_ACTION = "com.huawei.hwid.ACTION_MAIN_SETTINGS";
    public static final String PRIVACY_STATEMENT_ACTION = "com.huawei.hwid.ACTION.HWID_PRIVACY_STATEMENT";
    public static final String HAS_LOGIN_URI = "content://com.huawei.hwid.api.provider/has_login";
    public static final String HAS_LOGIN_COLUMN = "hasLogin";
    /**
     * Value of the hasLogin column that means an account is logged in; any other value counts as
     * logged out.
     */
    public static final int LOGGED_IN_VALUE = 1;

    /**
     * 判断是否是emui设备
     *
     * @return boolean 是否是emui设备
     */
    public static boolean isEmui() {
        Class buildExVersionClass;
        // Updated before each reflective step, so the log names the exception type of the step
        // that failed.
        String exceptionMessage = "ClassNotFoundException";
        try {
            buildExVersionClass = Class.forName("com.huawei.android.os.BuildEx$VERSION");
            exceptionMessage = "NoSuchFieldException";
            Field emuiSdkInt = buildExVersionClass.getField("EMUI_SDK_INT");
            exceptionMessage = "IllegalAccessException";
            Object emuiSdk = emuiSdkInt.get(null);
            // Only a positive Integer counts as EMUI; a missing class, a missing field or a
            // non-Integer value gives false.
            return emuiSdk instanceof Integer && ((Integer) emuiSdk > 0);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            Logger.error("FGC_TAG", exceptionMessage);
        }
        return false;
    }

    /***
     * 判断有没有hwid登录界面
     * @param context 上下文
     * @return 有没有安装hwid登录界面
     */
    public static boolean isHuaweiIdInstalled(Context context) {
        String action = MAIN_SETTINGS_ACTION;
        // Car devices are checked with the privacy-statement action instead of the main settings
        // action.
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "check if HuaweiId has installed");
            action = PRIVACY_STATEMENT_ACTION;
        }
        Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY limits the results to activities that accept an implicit start.
        List<ResolveInfo> resolveInfo = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resolveInfo.isEmpty()) {
            Logger.info("FGC_TAG", "HuaweiId has installed");
            return true;
        }
        Logger.warn("FGC_TAG", "HuaweiId has not installed");
        return false;
    }

    /***
     * 判断hwid是否已经登陆
     * @param context 上下文
     * @return hwid是否已经登陆
     */
    public static boolean isHuaweiIdLoggedIn(Context context) {
        Context appContext = context.getApplicationContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        // This default message is what gets logged for IllegalArgumentException, whose catch block
        // leaves it unchanged.
        String message = "check hwid IllegalArgumentException";
        // try-with-resources closes the cursor on every path, including the early returns.
        try (Cursor cursor = contentResolver.query(Uri.parse(HAS_LOGIN_URI), null, null,
                null, null)) {
            // A null cursor or one with no rows means the provider gave no answer, which is
            // treated as not logged in.
            if (cursor == null || !cursor.moveToFirst()) {
                Logger.error("FGC_TAG", "illegal cursor");
                return false;
            }
            int hasLoginIndex = cursor.getColumnIndex(HAS_LOGIN_COLUMN);
            int isLogin = cursor.getInt(hasLoginIndex);
            if (isLogin == LOGGED_IN_VALUE) {
                Logger.info("FGC_TAG", "HuaweiId has logged");
                return true;
            }
            Logger.warn("FGC_TAG", "HuaweiId has not logged");
            return false;
        } catch (SecurityException e) {
            message = "check hwid SecurityException";
        } catch (IllegalStateException e) {
            message = "check hwid IllegalStateException";
        } catch (IllegalArgumentException e) {
        }
        Logger.error("FGC_TAG", message);
        return false;
    }

}
