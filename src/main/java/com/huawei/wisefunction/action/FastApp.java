/*
 * Launches a fast app by its package name. start reads the packageName argument, queries a content
 * provider for the list of recommended apps, checks that the name is in that list, queries again
 * for that package's "action" string and opens it as a VIEW deep link. Each query opens its own
 * cursor and closes it in a finally block. A missing application context makes every helper fail
 * with an empty list, an empty string or -1.
 */
package com.huawei.wisefunction.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FastApp extends AbstractAction {
    public static final String TAG = FastApp.class.getSimpleName();

    public static final String APP_RECOMMEND_URI = "content://com.huawei.fastapp.provider.open/appRecommendList?MY_APP_ONLY=true";

    /**
     * Binds the package name to the single "?" placeholder as a selection argument, so the name is
     * never spliced into the selection text.
     */
    public static final String SELECTION_PACKAGE_NAME = "app_package_name" + "=?";

    public int start(Event event, JSObject config) {
        //读取参数
        config = getInputParams(config);
        String packageName = null;
        // 包名
        try {
            // A bad or missing packageName is rethrown as FgcActionArgsException, so it leaves
            // start as an exception rather than a return code.
            packageName = config.getString("packageName");
        } catch (IllegalArgumentException e) {
            throw new FgcActionArgsException(e.getMessage());
        }
        //获取全部包名
        List<String> packages = getAllPackageNames();
        // An empty list stands for a missing context, a null cursor and an empty result alike.
        if (packages.isEmpty()) {
            Logger.error("FGC_Action", TAG + "#" + "get all package name is empty");
            return -1;
        }

        //如果表不包含传入的包名
        if (!packages.contains(packageName)) {
            Logger.error("FGC_Action", TAG + "#" + "package not exist");
            return -1;
        }

        //根据包名获取deeplink Url
        String deeplinkUrl = getActionByPackageName(packageName);
        // Every failure path in getActionByPackageName returns "", so this one check catches them
        // all.
        if ("".equals(deeplinkUrl)) {
            Logger.error("FGC_Action", TAG + "#" + "get deeplink url is empty");
            return -1;
        }
        //执行deeplink
        return deeplink(deeplinkUrl);
    }

    private String getActionByPackageName(String appPackageName) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", TAG + "#context is null");
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(APP_RECOMMEND_URI), null,
                    SELECTION_PACKAGE_NAME, new String[] {appPackageName}, null);
            // 判断游标是否为空
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read, and only its "action" column.
                return cursor.getString(cursor.getColumnIndex("action"));
            } else {
                Logger.error("FGC_Action", "cursor is null, appPackageName: {}" + appPackageName);
            }
        } finally {
            // The finally block closes the cursor even when the try block returns early.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    private List<String> getAllPackageNames() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", TAG + "#" + "context is null");
            return new ArrayList<>();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(APP_RECOMMEND_URI), null,
                    null, null, null);
            // 判断游标是否为空
            if (cursor != null && cursor.moveToFirst()) {
                // 遍历游标
                List<String> appNames = new ArrayList<>();
                do {
                    // The column index is looked up again for each row. Each value is added as
                    // read, so duplicate names stay in the list.
                    int columnIndex = cursor.getColumnIndex("app_package_name");
                    Logger.info("FGC_Action", "app_package_name: {}" + cursor.getString(columnIndex));
                    appNames.add(cursor.getString(columnIndex));
                } while (cursor.moveToNext());
                return appNames;
            }
            Logger.error("FGC_Action", TAG + "#" + "cursor is null");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    private int deeplink(String deeplinkUrl) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            return -1;
        }
        if (deeplinkUrl != null) {
            // String.replace changes every occurrence. For example, "x?showPlayer=0&y=1" becomes
            // "x?showPlayer=1&y=1". A null URL skips this step and goes straight to Uri.parse.
            deeplinkUrl = deeplinkUrl.replace("showPlayer=0", "showPlayer=1");
        }
        try {
            // The overlay-permission action set here is replaced two lines later by setAction, so
            // only VIEW, the flag and the data URI take effect. FLAG_ACTIVITY_NEW_TASK is needed
            // because the context is the application, not an activity.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(deeplinkUrl);
            intent.setData(content_url);
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            Logger.error("FGC_Action", "ActivityNotFoundException#"+deeplinkUrl);
            // Returns -2 when no activity handles the URI and -1 for other failures; start returns
            // this value.
            return -2;
        } catch (Exception e) {
            Logger.error("FGC_Action", "other exception#" + e.getMessage());
            return -1;
        }
    }

}
