/*
 * Opens companion-app pages through ACTION_VIEW intents started in a new task: a device page keyed
 * by device id, and a router guide page keyed by the encoded ssid. The guide page opens only after
 * isSmartHomeVersionSupported confirms that SMART_HOME_PACKAGE is installed with a high enough
 * version code. jumpToAppMarket first compares the SHA-256 signature reported for
 * APP_MARKET_PACKAGE with two accepted values, and only then opens the market details page. A
 * missing target activity is caught and logged; for the two page jumps the user also gets a
 * download hint toast.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.template.utils.TemplateUtils;

import java.util.List;

/**
 * jump Ai Life Util
 *
 */
public class JumpAiLifeUtil {
    public static final String TAG = JumpAiLifeUtil.class.getSimpleName();

    public static final String SMART_HOME_PACKAGE = "com.huawei.smarthome";

    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * Both base URIs already carry a query, which is why later parameters are joined with "&"
     * rather than "?".
     */
    public static final String DEVICE_PAGE_URI = "hilink://home-app.example?action=device";

    public static final String HOME_PAGE_URI = "hilink://home-app.example?action=homepage";

    public static final String DEVICE_ID_PARAM = "devId";

    public static final String SSID_PARAM = "ssid";

    public static final String HANDLE_TYPE_PARAM = "handleType";

    public static final String GUIDE_HANDLE_TYPE = "guide";

    /**
     * Compared case-insensitively with getAppSha256 for APP_MARKET_PACKAGE; a match with either
     * value lets jumpToAppMarket continue.
     */
    public static final String APP_MARKET_SIGNATURE_1 =
            "a9436644e0bd71ff512c63839f8ac27114399f36956958688555dfcc63257ede";

    public static final String APP_MARKET_SIGNATURE_2 =
            "3baf59a2e5331c30675fab35ff5fff0d116142d3d4664f1c3cb804068b40614f";

    /**
     * jump to Ai Life device page
     *
     * @param context  context
     * @param deviceId deviceId
     */
    public static void jumpToAiLifeDevicePage(Context context, String deviceId) {
        Log.info(true, TAG, "jumpToAiLifeDevicePage");
        if (context == null) {
            Log.warn(true, TAG, "jumpToAiLifeDevicePage: context is null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "jumpToAiLifeDevicePage: deviceId is empty");
            return;
        }

        // deviceId is appended as is, without Uri.encode; for deviceId abc the URI ends in
        // &devId=abc.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(DEVICE_PAGE_URI)
                .append("&")
                .append(DEVICE_ID_PARAM)
                .append("=")
                .append(deviceId);
        Uri uri = Uri.parse(new String(urlBuilder));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // NEW_TASK lets a context that is not an activity start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException eActivity) {
            Log.error(true, TAG, "jumpToAiLifeDevicePage： ActivityNotFoundException");
            ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
        }
    }

    /**
     * jump to AI Life router guide
     *
     * @param context context
     * @param ssid ssid
     * @return true if jump succ
     */
    public static boolean jumpToAiLifeRouterGuide(Context context, String ssid) {
        Log.info(true, TAG, "jumpToAiLifeRouterGuide start");
        if (context == null) {
            Log.warn(true, TAG, "jumpToAiLifeRouterGuide: context is null");
            return false;
        }

        // Minimum version code for the guide page. When the package is missing or older,
        // isSmartHomeVersionSupported has already shown the download hint, so this branch only
        // logs and returns false.
        if (!isSmartHomeVersionSupported(context, 2021411332L)) {
            Log.warn(true, TAG, "jumpToAiLifeDevicePage: smart home not supported");
            return false;
        }

        // Query is HOME_PAGE_URI plus "&devType=001&handleType=guide&ssid=" and the encoded ssid. A null
        // ssid is appended as the text "null".
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(HOME_PAGE_URI)
                .append("&")
                .append("devType")
                .append("=")
                .append("001")
                .append("&")
                .append(HANDLE_TYPE_PARAM)
                .append("=")
                .append(GUIDE_HANDLE_TYPE)
                .append("&")
                .append(SSID_PARAM)
                .append("=")
                .append(Uri.encode(ssid));
        Uri uri = Uri.parse(new String(urlBuilder));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // true only after startActivity returns without ActivityNotFoundException.
            return true;
        } catch (ActivityNotFoundException eActivity) {
            Log.error(true, TAG, "jumpToAiLifeRouterGuide： ActivityNotFoundException");
            ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            return false;
        }
    }

    /**
     * Shows the download hint with true when the package is absent, and with false when its
     * version code is below supportVersionCode; an equal version code passes.
     */
    public static boolean isSmartHomeVersionSupported(Context context, long supportVersionCode) {
        // check smartHome app is exist
        boolean isExitIntelligentApp = PackageManager.getInstance().
                isPackageInstalled(context, SMART_HOME_PACKAGE);
        if (!isExitIntelligentApp) {
            Log.warn(true, TAG, "isSmartHomeSupported, isExitIntelligentApp value is false");
            TemplateUtils.showHintDownload(context, true);
            return false;
        }

        // check smartHome app version is support
        long versionCode = PackageManager.getInstance().
                getPackageVersionCode(context, SMART_HOME_PACKAGE);
        Log.info(true, TAG, "isSmartHomeSupported, versionCode is ", versionCode);
        if (versionCode >= supportVersionCode) {
            return true;
        } else {
            TemplateUtils.showHintDownload(context, false);
            return false;
        }
    }

    /**
     * 跳转应用市场，应用市场签名校验通过返回true，否则返回false
     *
     * @param context context
     * @return true if app market signature is valid
     */
    public static boolean jumpToAppMarket(Context context) {
        if (context == null) {
            Log.warn(TAG, "jumpToAppMarket context is null");
            return false;
        }

        String appSignature = LocalPackageManager.getInstance().
                getAppSha256(APP_MARKET_PACKAGE);
        // Rejects a signature that matches neither accepted value, including a null result,
        // because equalsIgnoreCase returns false for null.
        if (!APP_MARKET_SIGNATURE_1.equalsIgnoreCase(appSignature) &&
             !APP_MARKET_SIGNATURE_2.equalsIgnoreCase(appSignature)) {
            Log.info(true, TAG, "appSignature is not apply");
            return false;
        }

        Uri uri = Uri.parse("market://details?id=com.huawei.smarthome");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resolveInfoList =
                context.getPackageManager().queryIntentActivities(intent, 65536);
        String marketPkgName = null;
        // When at least one activity resolves the market URI, the intent is pinned to the same
        // package as APP_MARKET_PACKAGE; otherwise the package stays null and the system picks the
        // handler.
        if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
            marketPkgName = "com.huawei.appmarket";
        }
        intent.setPackage(marketPkgName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException eActivity) {
            Log.error(true, TAG, "jumpToAppMarket exception");
        }
        // Returns true once the signature check has passed, whether or not startActivity
        // succeeded.
        return true;
    }
}
