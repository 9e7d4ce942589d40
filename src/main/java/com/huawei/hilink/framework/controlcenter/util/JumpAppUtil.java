package com.huawei.hilink.framework.controlcenter.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.huawei.hilink.framework.controlcenter.R;

import java.util.List;

import unnamed.ActivityStarter;

/**
 * <p>
 * jump to app page.
 * </p>
 *
 */
public class JumpAppUtil {
    /**
     * declaration of tag
     */
    private static final String TAG = "JumpAppUtil";

    /**
     * ai life app package name
     */
    public static final String AILIFE_PACKAGE_NAME = "com.huawei.smarthome";

    /**
     * app shop package name
     */
    private static final String APP_SHOP_PACKAGE_NAME = "com.huawei.appmarket";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private JumpAppUtil() {
    }

    /**
     * jump to ai life app home page
     *
     * @param context context
     * @return The jump result TURE(success), FALSE(fail)
     */
    public static boolean jumpToAiLifeAppHomePage(Context context) {
        // Returns false for a null context, a null parsed URI, or a failed start, which is also
        // logged.
        if (context == null) {
            LogUtil.warn(TAG, "jump ai life home page context is null");
            return false;
        }
        Uri uri = Uri.parse(context.getString(R.string.hiplay_go_smarthome_homepage_uri));
        if (uri == null) {
            LogUtil.warn(TAG, "jump ai life home page uri is null");
            return false;
        }
        // The intent is pinned to AILIFE_PACKAGE_NAME, so it throws rather than falling back to
        // another app when that package is absent.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AILIFE_PACKAGE_NAME);
        intent.setData(uri);
        // setFlags replaces all flags with NEW_TASK, which is needed to start from a non-Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            LogUtil.warn(TAG, "jumpToAiLifeAppHomePage exception");
            return false;
        }
        return true;
    }

    /**
     * jump to app store
     *
     * @param context context
     * @return The jump result TURE(success), FALSE(fail)
     */
    public static boolean jumpToAppShop(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "jumpToAppShop context is null");
            return false;
        }
        // Opens the store page for AILIFE_PACKAGE_NAME. It is pinned to APP_SHOP_PACKAGE_NAME only
        // when some activity resolves the market URI; otherwise the system picks.
        Uri uri = Uri.parse("market://details?id=" + AILIFE_PACKAGE_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resultList = packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        intent.setPackage(
            resultList != null && !resultList.isEmpty() ? APP_SHOP_PACKAGE_NAME : null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivity(context, intent);
        // Returns true whenever the context is non-null; the outcome of the start is not reported.
        return true;
    }

}
