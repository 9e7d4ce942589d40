package com.huawei.hilink.framework.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;

/**
 * Helpers for the privacy screens: the stored consent, the host of the legal pages and the window
 * set-up those screens share.
 */
public class PrivacyUtil {
    public static final String TAG = "PrivacyUtil";

    /**
     * Each side of a privacy dialog keeps this margin, in dp, to the screen edge.
     */
    public static final int DIALOG_MARGIN_DP = 16;

    /**
     * Stores the consent where DeviceEnvironment.isOobePrivacySigned reads it, and keeps the
     * service's cached agreement state in step with it.
     */
    public static void setPrivacyIsAgreed(Context context, boolean isAgreed) {
        if (context == null) {
            Log.warn(true, TAG, "setPrivacyIsAgreed context is null");
            return;
        }
        Log.info(true, TAG, "setPrivacyIsAgreed ", isAgreed);
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putBoolean(DeviceEnvironment.OOBE_PRIVACY_SIGNED, isAgreed).apply();
        }
        com.huawei.hilink.framework.PrivacyUtil.setPrivacyAgreementState(context,
            isAgreed ? com.huawei.hilink.framework.PrivacyUtil.STATE_SIGNED : 0);
    }

    /**
     * True when the package is installed as a system app; false when it is missing.
     */
    public static boolean isSystemApp(String packageName) {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Host of the legal pages (privacy statement, terms, ...), from the GRS URLs.
     */
    public static String getPrivacyHost(Context context) {
        String host = GrsCacheUtils.getUrlFromGrs(context, "com.huawei.cloud.hilink", "commercialCdnUrl");
        return host == null ? "" : host;
    }

    /**
     * The context with the default font scale, so that the privacy text keeps its layout.
     */
    public static Context getNormalContext(Context context) {
        if (context == null) {
            return null;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    /**
     * True while the device setup has not finished, as during the first boot.
     */
    public static boolean isDeviceBootNotCompleted(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1) == 0;
    }

    public static void hideNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Car screens hide the navigation bar the same way, and lay the content out behind it.
     */
    public static void hideX1NavigationBar(Window window) {
        if (window == null) {
            return;
        }
        hideNavigationBar(window);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void setForceDarkOn(WebSettings webSettings) {
        if (webSettings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
        }
    }

    /**
     * Widens the shown dialog to the screen width less DIALOG_MARGIN_DP on each side.
     */
    public static void setDialogLeftRightMargin(Dialog dialog, Context context) {
        if (dialog == null || context == null || dialog.getWindow() == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DIALOG_MARGIN_DP, metrics);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = metrics.widthPixels - margin * 2;
        window.setAttributes(params);
    }
}
