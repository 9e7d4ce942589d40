/*
 * Answers two questions about the account app. It is installed if any activity resolves one of its
 * intent actions, and a user is signed in if a row read from its has_login content provider says
 * so. Both methods are static, take a caller's Context, and return false instead of throwing when
 * the check cannot be made.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 华为帐号相关工具
 *
 */
public final class HuaweiAccountUtil {
    private static final String TAG = "HiSceneHuaweiAccountUtil";
    private static final String ACTION_HWID_PRIVACY_STATEMENT = "com.huawei.hwid.ACTION.HWID_PRIVACY_STATEMENT";
    private static final String ACTION_MAIN_SETTINGS = "com.huawei.hwid.ACTION_MAIN_SETTINGS";
    /**
     * This is the hasLogin column value that means signed in; any other value counts as signed
     * out.
     */
    private static final int HUAWEI_ID_LOGGED = 1;
    private static final String COLUMN_HAS_LOGIN = "hasLogin";
    private static final String STRING_URI_PROVIDER_HAS_LOGIN = "content://com.huawei.hwid.api.provider/has_login";

    // 判断华为帐号是否已安装。
    public static boolean isHuaweiIdInstalled(Context context) {
        Intent intent = new Intent(ACTION_MAIN_SETTINGS);
        // On car devices the privacy-statement action is probed instead of the main-settings one.
        // Either way, installed means at least one activity matches with MATCH_DEFAULT_ONLY.
        if ("car".equals(DeviceInfoUtils.getDeviceType())) {
            LogUtil.info(TAG, "check if HuaweiId has installed");
            intent = new Intent(ACTION_HWID_PRIVACY_STATEMENT);
        }
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            LogUtil.warn(TAG, "HuaweiId has not installed");
            return false;
        } else {
            LogUtil.info(TAG, "HuaweiId has installed");
            return true;
        }
    }

    // 判断用户是否登入华为帐号。
    @SuppressWarnings("checkstyle:FileContentsHolder")
    public static boolean isHuaweiIdLogged(Context context) {
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        // Try-with-resources closes the cursor on every return path, including those that go
        // through the catch blocks.
        try (Cursor cursor = resolver.query(Uri.parse(STRING_URI_PROVIDER_HAS_LOGIN), null, null, null, null)) {
            // A null cursor, as returned when the provider cannot be reached, and an empty cursor
            // both count as not signed in.
            if (cursor == null || !cursor.moveToFirst()) {
                LogUtil.error(TAG, "illegal cursor");
                return false;
            }
            // 判断用户是否登入华为帐号
            if (cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_LOGIN)) == HUAWEI_ID_LOGGED) {
                LogUtil.info(TAG, "HuaweiId has logged");
                return true;
            }
            LogUtil.warn(TAG, "HuaweiId has not logged");
            return false;
        } catch (SecurityException e) {
            LogUtil.error(TAG, "SecurityException");
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "IllegalStateException");
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "IllegalArgumentException");
        }
        return false;
    }
}
