/*
 * Opens scene pages in the AILIFE_PACKAGE_NAME app through deep-link URIs, and falls back to that
 * app's app-market page when the app is not installed. Each public entry point builds a URI (scene
 * detail with a scenario id, or the discover or my-scenes page with a timestamp appended) and
 * passes it to jumpToScenesByUri, which checks installation via PackageManager, builds an
 * ACTION_VIEW SafeIntent bound to that package and starts it through SafeIntentUtils. The detail
 * jump also clears the target task; the others only start a new task.
 */
package com.huawei.hiscenario.hiplay.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.SafeIntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;
import java.util.Locale;

/**
 * deeplink 跳转到场景的模块
 */
public class DeepLinkManager {
    // 承载场景页面的应用包名
    public static final String AILIFE_PACKAGE_NAME = "com.huawei.smarthome";

    /**
     * Flag 0 asks getPackageInfo for no extra data, because only whether the package exists
     * matters.
     */
    private static final int PACKAGE_FLAG = 0;
    private static final String TAG = "HiSceneDeepLink";
    private static final String MINE_SCENE_DETAIL_URI_STR =
        "hilink://app.example?action=hiscenario&login=true&startMainActivity=false"
            + "&type=scenario&subType=sceneDetail&scenarioId=%s&from=controlCenter";
    private static final String SCENE_DISCOVER_URI_STR =
        "hilink://app.example?action=hiscenario&login=false&startMainActivity=false"
            + "&switchTo=discover&duola_jump=deepLinkToDora&from=controlCenter";
    private static final String SCENE_MINE_URI_STR =
        "hilink://app.example?action=hiscenario&login=true&switchTo=myScenes&duola_jump=deepLinkToDora&from"
            + "=controlCenter";

    private static final String APP_SHOP_PACKAGE_NAME = "com.huawei.appmarket";

    /**
     * Any lookup failure, including a RuntimeException from the package manager, is treated as not
     * installed.
     */
    private static boolean isAppInstalled(Context context, String pkgName) {
        boolean hasInstalled = false;
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtil.error(TAG, "context is null or packageName is Empty");
            return hasInstalled;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, PACKAGE_FLAG);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogUtil.error(TAG, "name not found");
        }

        if (packageInfo != null) {
            hasInstalled = true;
        }
        return hasInstalled;
    }

    /**
     * 根据deeplink格式跳转到对应页面
     *
     * @param deepLinkStr  deeplink格式字符串
     * @param isAddNewTask 跳转时是否清除已有任务栈
     */
    private static void jumpToScenesByUri(String deepLinkStr, Context context, boolean isAddNewTask) {
        if (context == null) {
            LogUtil.error(TAG, "jumpToScenesByUri context is null");
            return;
        }
        if (isAppInstalled(context, AILIFE_PACKAGE_NAME)) {
            Uri uri = Uri.parse(deepLinkStr);
            SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW));
            intent.setPackage(AILIFE_PACKAGE_NAME);
            intent.setData(uri);
            // NEW_TASK is always set, as Android requires when starting an activity from a
            // non-Activity context; with isAddNewTask the target task is also cleared.
            int flags = isAddNewTask ? Intent.FLAG_ACTIVITY_NEW_TASK
                + Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.setFlags(flags);
            SafeIntentUtils.safeStartActivity(context, intent);
        } else {
            jumpToAppShop(context);
        }
    }

    /**
     * This overload uses the plugin context from ControlCenterManager; jumpSceneMinePage passes
     * its caller's context instead.
     */
    private static void jumpToScenesByUri(String deepLinkStr, boolean isAddNewTask) {
        jumpToScenesByUri(deepLinkStr, ControlCenterManager.getInstance().getPluginContext(), isAddNewTask);
    }

    /**
     * 跳转到该Scene详情页面
     *
     * @param sceneId 场景id
     */
    public static void jumpMineSceneDetail(String sceneId) {
        // Locale.ENGLISH keeps the formatting independent of the device locale; sceneId is
        // inserted as given, without URL encoding.
        String uriStr = String.format(Locale.ENGLISH, MINE_SCENE_DETAIL_URI_STR, sceneId);
        jumpToScenesByUri(uriStr, true);
    }

    /**
     * 跳转到发现场景列表
     */
    public static void jumpSceneDiscoverPage() {
        StringBuilder sb = new StringBuilder();
        // Appends the current time in milliseconds as duolaTimeStamp, so each call produces a
        // distinct URI.
        sb.append(SCENE_DISCOVER_URI_STR).append("&duolaTimeStamp=").append(System.currentTimeMillis());
        jumpToScenesByUri(sb.toString(), false);
        // The report is sent after the jump attempt, whether the app or the market page was
        // opened.
        HiViewUtil.reportMessage(992460108, "");
    }

    /**
     * 跳转到我的场景列表
     */
    public static void jumpSceneMinePage(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(SCENE_MINE_URI_STR).append("&duolaTimeStamp=").append(System.currentTimeMillis());
        jumpToScenesByUri(sb.toString(), context, false);
        HiViewUtil.reportMessage(992460110, "");
    }

    /**
     * 当没安装对应的应用时跳转到应用商店
     *
     * @param context context
     */
    private static void jumpToAppShop(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "jumpToAppShop context is null");
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + AILIFE_PACKAGE_NAME);
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, uri));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        // If any activity resolves the market URI the intent is pinned to APP_SHOP_PACKAGE_NAME;
        // otherwise the package stays null and the intent remains implicit.
        intent.setPackage(CollectionUtils.isEmpty(list) ? null : APP_SHOP_PACKAGE_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeIntentUtils.safeStartActivity(context, intent);
    }
}
