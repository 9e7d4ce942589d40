/*
 * Gathers device, process and window facts as static state and helpers. Device-class checks read
 * system properties through HwSystemProps and cache the strings in shared static fields, so
 * several checks reuse one read. getAppContext picks one context, trying the language context,
 * then the fallback context, then the application context stored by init. The settings,
 * night-mode, policy and window-manager lookups all go through that context, and those guarding
 * against null return false or null until one is set. Window helpers set bar colors, system UI
 * flags and blur effects on an activity's window. A result string and one callback are also held,
 * and storing a result invokes that callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;

import com.huawei.android.os.BuildEx;
import com.huawei.android.view.ViewEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import huawei.sle.SleAdapterIf;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * DeviceEnvironment
 *
 */
public class DeviceEnvironment extends BaseDeviceEnvironment {

    public static final String CAR_LABEL = "car";

    public static final String NOT_RESTRICT_POLICY = "NO_RESTRICTED";

    /**
     * Scheme names that getThreadLabel looks for, followed by a colon, inside a thread name.
     */
    public static final List<String> ALLOW_URL = Arrays.asList(new String[]{"https", "http"});

    public static final String HUAWEI = "HUAWEI";

    public static final String WATCH_LABEL = "watch";

    public static final String PHONE_LABEL = "phone";

    public static final String EMUI_VERSION = "hw_handset_emui_version";

    public static final String DEFAULT_LABEL = "default";

    public static final String TABLET_LABEL = "tablet";

    public static final String SMART_PANEL_LABEL = "SmartPanel";

    /**
     * Its value is cached in watch and compared with the car, tablet, watch and default labels;
     * isHomeVision reads it again, uncached, and compares it with TV_TYPE.
     */
    public static final String HW_CHARACTERISTICS = "ro.build.characteristics";

    public static final String OOBE_PRIVACY_KEY = "oobe_statement_agreed";

    public static final String HW_FEATURE_HOMEPANEL = "com.huawei.software.features.homepanel";

    public static final String HW_USERNOTE_POLICY = "permission_reason_policy";

    public static final String HW_MANUFACTURER = "ro.product.manufacturer";

    public static final String OOBE_PRIVACY_SIGNED = "hilinksvc_privacy_state";

    public static final String HW_FEATURE_NAME = "hasHwSystemFeature";

    public static final String HW_REFLECT_CLASS_NAME = "com.huawei.android.app.PackageManagerEx";

    public static final String SMARTHOME_ENHANCED_PRIVACY_VERSION = "smarthome_privacy_enhanced_agreed_version";

    public static final String HW_OS_DEVICE_TYPE = "hw_sc.build.os.devicetype";

    public static final String HW_SMART_PANEL = "ro.product.devicetype";

    public static final String SLE_ENABLE_KEY = "hw_mc.sle.ux_enable";

    public static final String SLE_PERMISSION = "com.huawei.permission.SLE_PRIVILEGED";

    public static final String DEVICE_CATEGORY_MARK = "hw_sc.build.os.devicecategory_id";

    public DeviceEnvironment() {
    }

    /**
     * Held only through setIntent and getIntent.
     */
    public static SafeIntent intent;

    /**
     * Set by init to true when the process name equals the package name; a null context passed to
     * init leaves it unchanged.
     */
    public static boolean isMainProcess;

    /**
     * Last choice of getAppContext, assigned by init even when the context passed in is null.
     */
    public static Context application;

    public static String processName;

    public static String sessionId;

    public static String lastResult;

    public static final int EMPTY_ITEM = 0;

    public static String miniSdkVersionName;

    /**
     * Cache of the OS device-type property, shared by getOsDeviceType and isTabletNoHome; an empty
     * property is kept as the empty string, so it is not read again.
     */
    public static String osDeviceType;
    /**
     * Cache of the product device-type property, shared by isWatchOrSmartPanel, isSmartPanelDevice
     * and isSmartPanel, filled the same way as osDeviceType.
     */
    public static String devicetype;

    /**
     * The single registered result callback; setResultCallback replaces it, clearResultCallback
     * empties it and setLastResult invokes it.
     */
    public static BaseCallback<String> resultBack;

    /**
     * Cache of the build characteristics property, shared by isCarDevice, isPadDevice,
     * isDefaultDevice and isWatchDevice. Once read it is never null again, even when empty, so
     * later calls skip the read and compare the empty string, which matches none of the labels.
     */
    public static String watch;

    /**
     * Cache of the manufacturer property for isHuaweiDevice, kept as the empty string when the
     * property is empty.
     */
    public static String manufacturer;

    /**
     * Second choice of getAppContext, used only while no language context is set.
     */
    public static Context fallbackContext;

    /**
     * First choice of getAppContext, replaced by either updateLanguageContext method.
     */
    public static Context languageContext;

    public static final String SDK_TAG = "e40";

    public int getDefaultCode() {
        // Always 0, the EMPTY_ITEM value.
        return EMPTY_ITEM;
    }

    /**
     * 判断当前设备是否是车
     *
     * @return 是否是车机
     */
    public static boolean isCarDevice() {
        // The first call stores the property even when it is empty, so that call returns false and
        // every later call compares the empty string with the car label and also gets false.
        if (watch == null) {
            watch = HwSystemProps.getString(HW_CHARACTERISTICS, "");
            if (TextUtils.isEmpty(watch)) {
                return false;
            }
        }
        return watch.equalsIgnoreCase(CAR_LABEL);
    }

    /**
     * getProcessName
     *
     * @return String
     */
    public static String getProcessName() {
        return processName;
    }

    /**
     * setNavigationBarColor2
     *
     * @param activity Activity
     * @param color int
     */

    public static void setNavigationBarColor2(Activity activity, int color) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added before the color because the platform paints
        // a custom navigation bar color only when the window draws its own system bar backgrounds.
        if (activity == null) {
            Log.warn(SDK_TAG, "setNavigationBarColor() activity is null");
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * setLightStatusBar
     *
     * @param activity Activity
     * @param dark boolean
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // dark selects a light status bar, meaning dark icons; computeSystemUiFlags supplies the
        // base flags and may also clear the translucent navigation flag on this window.
        Window window = getActivityWindow(activity);
        if (window == null) {
            return;
        }

        int uiFlags = computeSystemUiFlags(window, dark);

        if (dark) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The alpha byte 00 makes this color fully transparent, so both branches leave the bar
            // see-through and differ only in the light-status-bar flag.
            window.setStatusBarColor(Color.parseColor("#00fcfcfc"));
        } else {
            uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        View decorView = window.getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so uiFlags must carry the layout
        // flags from computeSystemUiFlags or content would stop laying out behind the bars.
        decorView.setSystemUiVisibility(uiFlags);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static Window getActivityWindow(Activity activity) {
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    /**
     * Lets content lay out under the status and navigation bars and, for darkMode, adds the light
     * navigation bar flag when HwSystemProps reports support or the API level is above P (28).
     * Example: API 29 with darkMode true gives the three layout flags plus
     * SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
     */
    public static int computeSystemUiFlags(Window window, boolean darkMode) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (HwSystemProps.supportsLightNavigationBar() || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (window != null) {
                // The light navigation bar flag has no effect on a window with translucent
                // navigation, so that flag is cleared first; a null window still gets the flag
                // value computed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            if (darkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        return flags;
    }

    public static String lastConfigValue;

    /**
     * setStatusBarColor
     *
     * @param activity Activity
     * @param color int
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            Log.warn(SDK_TAG, "setWindowStatusBarColor() activity is null");
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // As with the navigation bar, the status bar color shows only once the window draws system
        // bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * setBlurEnabledIfSupported
     *
     * @param view View
     * @param blurEnable boolean
     */
    public static void setBlurEnabledIfSupported(View view, boolean blurEnable) {
        if (view == null) {
            return;
        }

        // 0x19 is 25, the same level isBlurFeatureEnabled compares with N_MR1; below it the call
        // is skipped without logging.
        if (BuildEx.VERSION.EMUI_SDK_INT >= 0x19) {
            WindowManagerEx.setBlurEnabled(view, blurEnable);
        }
    }

    /**
     * init
     *
     * @param context Context
     */
    public static void init(Context context) {
        application = context;

        String processName = Application.getProcessName();
        // A null process name becomes the empty string, so getProcessName returns a non-null value
        // after init.
        DeviceEnvironment.processName = processName != null ? processName : "";

        if (context != null) {
            // Example: package com.example.app running in process com.example.app:remote is not
            // the main process; running in process com.example.app it is.
            isMainProcess = TextUtils.equals(context.getPackageName(), DeviceEnvironment.processName);
        }
    }

    /**
     * getLastResult
     *
     * @return String
     */
    public static String getLastResult() {
        return lastResult;
    }

    /**
     * isBlurFeatureEnabled
     *
     * @return boolean
     */
    public static boolean isBlurFeatureEnabled() {
        // SDK levels below N_MR1 (25) report no blur support without calling WindowManagerEx.
        if (Build.VERSION_CODES.N_MR1 > BuildEx.VERSION.EMUI_SDK_INT) {
            return false;
        }
        return WindowManagerEx.getBlurFeatureEnabled();
    }

    /**
     * isOobePrivacySigned
     *
     * @param defValue boolean
     * @return boolean
     */
    public static boolean isOobePrivacySigned(Context context, boolean defValue) {
        if (context == null) {
            Log.info(true, SDK_TAG, "isOobePrivacySigned context is null!");
            return false;
        }

        // The checks run in a fixed order: a home-vision device decides by the secure smart-home
        // privacy setting alone, ignoring defValue and the preferences.
        if (isHomeVision()) {
            Log.info(true, SDK_TAG, "isHomeVision");
            return isSmartHomePrivacySigned();
        }

        // A home panel with the global OOBE statement agreed returns true at once; a home panel
        // without it falls through to the stored preference like any other device.
        if (isHomePanel() && isOobeStatementAgreed(context)) {
            Log.info(true, SDK_TAG, "homePanel isOobePrivacySigned true");
            return true;
        }
        // Mode 0 is MODE_PRIVATE; the file is named after the package, and defValue is returned
        // when the key has never been written.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), 0);
        if (preferences == null) {
            Log.info(true, SDK_TAG, "isOobePrivacySigned preferences is null!");
            return false;
        }
        boolean isOobePrivacySigned = preferences.getBoolean(OOBE_PRIVACY_SIGNED, defValue);
        Log.info(true, SDK_TAG, "isOobePrivacySigned ", isOobePrivacySigned);
        return isOobePrivacySigned;
    }

    /**
     * updateLanguageContextByName
     *
     * @param baseContext Context
     * @param language String, 国际化语言标识
     */
    public static void updateLanguageContextByName(Context baseContext, String language) {
        Log.warn(true, SDK_TAG, " updateLanguageContext language", language);
        // The new context becomes the first choice of getAppContext, so later settings, resource
        // and night-mode lookups go through it.
        languageContext = BaseLocaleUtil.createContextWithLanguage(baseContext, language);
    }

    public static boolean isHuaweiDevice() {
        if (manufacturer == null) {
            // Cached like watch: an empty property is kept as the empty string, so later calls
            // compare that and return false.
            manufacturer = HwSystemProps.getString(HW_MANUFACTURER, "");
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
        }
        return manufacturer.equalsIgnoreCase(HUAWEI);
    }

    /**
     * setIntent
     *
     * @param safeIntent SafeIntent
     */
    public static void setIntent(SafeIntent safeIntent) {
        intent = safeIntent;
    }

    /**
     * isPolicyAllowed
     *
     * @return boolean
     */
    public static boolean isPolicyAllowed() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        // The secure setting holds a semicolon-separated list. Example: "com.a;com.b" allows
        // package com.b; the exact value NO_RESTRICTED allows every package, but NO_RESTRICTED
        // inside a longer list does not.
        String policy = Settings.Secure.getString(context.getContentResolver(), HW_USERNOTE_POLICY);
        if (TextUtils.isEmpty(policy)) {
            Log.warn(true, SDK_TAG, "policy is null");
            return false;
        }
        List<String> policyInfo = Arrays.asList(policy.split(";"));
        if (policyInfo == null || policyInfo.isEmpty()) {
            Log.warn(true, SDK_TAG, "list is null");
            return false;
        }
        return (NOT_RESTRICT_POLICY.equals(policy) || policyInfo.contains(context.getPackageName()));
    }

    /**
     * buildEndTimeKey
     *
     * @param mac String, mac地址
     * @param prodId String
     * @return String
     */
    public static String buildEndTimeKey(String mac, String prodId) {
        // Joins the bleMac: and prodId: labels with their values in that order, so the same mac
        // and product id give the same key.
        return StringFormatter.concat("bleMac:", mac, "prodId:", prodId);
    }

    /**
     * updateLanguageContextByLocale
     *
     * @param baseContext Context, 可用于访问和修改全局信息
     * @param locale Locale, 语言标识
     */
    public static void updateLanguageContextByLocale(Context baseContext, Locale locale) {
        Log.warn(true, SDK_TAG, " updateLanguageContext language", locale);
        // Same effect as updateLanguageContextByName, but the context is built from a Locale
        // instead of a language name.
        languageContext = BaseLocaleUtil.createContextWithLocale(baseContext, locale);
    }

    public static boolean isSleUxEnabled() {
        // Both the system property and the privileged permission must hold; PermissionChecker
        // returns 0 (PERMISSION_GRANTED) only for a granted permission, so either kind of denial
        // gives false.
        if (!HwSystemProps.getBoolean(SLE_ENABLE_KEY, false)) {
            return false;
        }
        Context appContext = getAppContext();
        return PermissionChecker.checkSelfPermission(appContext, SLE_PERMISSION) == 0;
    }

    public static int getEmuiVersion(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 for a null context or when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), EMUI_VERSION, 0);
    }

    /**
     * isNightMode
     *
     * @return boolean
     */
    public static boolean isNightMode() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }

        // Up to API 28 the night bit of the resource configuration is read. Later versions ask
        // UiModeManager for the selected mode, where only MODE_NIGHT_YES counts, so automatic or
        // custom modes report false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Resources resources = context.getResources();
            if (resources == null) {
                return false;
            }
            Configuration config = resources.getConfiguration();
            if (config == null) {
                return false;
            }
            int nightModeMask = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return (nightModeMask == Configuration.UI_MODE_NIGHT_YES);
        }
        Object service = context.getSystemService(Context.UI_MODE_SERVICE);
        if (service instanceof UiModeManager) {
            return (((UiModeManager) service).getNightMode() == UiModeManager.MODE_NIGHT_YES);
        }
        return false;
    }

    public static Context getAppContext() {
        // The first non-null of language, fallback and application context wins; null comes back
        // only when none has been set.
        if (languageContext != null) {
            return languageContext;
        }
        if (fallbackContext != null) {
            return fallbackContext;
        }
        return application;
    }

    /**
     * setSessionId
     *
     * @param sessionId String, 会话id
     */
    public static void setSessionId(String sessionId) {
        DeviceEnvironment.sessionId = sessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    private static String getOsDeviceType() {
        // Returns the empty string, never null, when the property is empty, and the empty value
        // stays cached so the property is not read again.
        if (osDeviceType == null) {
            osDeviceType = HwSystemProps.getString(HW_OS_DEVICE_TYPE, "");
            if (TextUtils.isEmpty(osDeviceType)) {
                return "";
            }
        }
        return osDeviceType;
    }

    public static boolean isPhoneDevice() {
        String osDeviceType = getOsDeviceType();
        if (osDeviceType == null) {
            return false;
        }
        return osDeviceType.equalsIgnoreCase(PHONE_LABEL);
    }

    public static boolean isPadDevice() {
        if (watch == null) {
            watch = HwSystemProps.getString(HW_CHARACTERISTICS, "");
            if (TextUtils.isEmpty(watch)) {
                return false;
            }
        }
        // A tablet counts only when the manufacturer matches HUAWEI and the device is not a home
        // panel; isHomePanel repeats its reflective lookup on every call.
        return watch.equalsIgnoreCase(TABLET_LABEL) && isHuaweiDevice() && !isHomePanel();
    }

    public static boolean isSmartHomePrivacySigned() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        String smartHomePrivacy = Settings.Secure.getString(context.getContentResolver(),
                SMARTHOME_ENHANCED_PRIVACY_VERSION);
        // Any non-empty stored version counts as signed; the value itself is not compared.
        return !TextUtils.isEmpty(smartHomePrivacy);
    }

    public static ContentResolver getContentResolver() {
        Context appContext = getAppContext();
        if (appContext == null) {
            return null;
        }
        return appContext.getContentResolver();
    }

    public static WindowManager getWindowManager() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        // The service comes from the application context of the context getAppContext chose, so a
        // language context still yields the app-wide window manager.
        Object service = context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (service instanceof WindowManager) {
            return (WindowManager) service;
        }
        return null;
    }

    public static String getConfigValue() {
        return lastConfigValue;
    }

    public static void setConfigValue(String value) {
        lastConfigValue = value;
    }

    public static void setLastResult(String value) {
        // The value is stored before the callback runs, so getLastResult already returns it inside
        // onResult; the callback gets code 0 and an empty message.
        lastResult = value;
        // 当返回结果值时，需要触发回调
        if (resultBack == null) {
            return;
        }
        resultBack.onResult(0, "", lastResult);
    }

    public static void setResultCallback(BaseCallback<String> resultCallback) {
        // Only one callback is kept; registering another replaces the earlier one.
        resultBack = resultCallback;
    }

    public static boolean isDefaultDevice() {
        if (watch == null) {
            watch = HwSystemProps.getString(HW_CHARACTERISTICS, "");
            if (TextUtils.isEmpty(watch)) {
                return false;
            }
        }
        // Needs both the default characteristics label and a manufacturer matching HUAWEI.
        return watch.equalsIgnoreCase(DEFAULT_LABEL) && isHuaweiDevice();
    }

    public static String getThreadLabel() {
        Thread thread = Thread.currentThread();
        String result = "";
        String threadName = "" + Thread.currentThread().getName();
        for (String string : ALLOW_URL) {
            // A name containing a scheme plus colon, such as http:, is passed through
            // CommonLibUtil.fuzzyData before use; the loop stops at the first matching scheme.
            if (!TextUtils.isEmpty(string) && threadName.contains(string + ":")) {
                threadName = CommonLibUtil.fuzzyData(threadName);
                break;
            }
        }
        int tid = android.os.Process.myTid();
        // The result has the shape name(threadId-tid); for example, a thread named worker with id
        // 12 and tid 3456 gives worker(12-3456).
        result = new StringBuffer(threadName).append("(").append(thread.getId()).append("-").append(tid).append(")")
                .toString();
        return result;
    }

    public static boolean isTabletNoHome() {
        // Shares the osDeviceType cache with getOsDeviceType, so whichever runs first fills it for
        // both.
        if (osDeviceType == null) {
            osDeviceType = HwSystemProps.getString(HW_OS_DEVICE_TYPE, "");
            if (TextUtils.isEmpty(osDeviceType)) {
                return false;
            }
        }
        return osDeviceType.equalsIgnoreCase(TABLET_LABEL) && !isHomePanel();
    }

    public static boolean isWatchDevice() {
        if (watch == null) {
            watch = HwSystemProps.getString(HW_CHARACTERISTICS, "");
            if (TextUtils.isEmpty(watch)) {
                return false;
            }
        }
        return watch.equalsIgnoreCase(WATCH_LABEL);
    }

    public static boolean isWatchOrSmartPanel() {
        // A watch returns true before the device-type property is read at all.
        if (isWatchDevice()) {
            return true;
        }
        if (devicetype == null) {
            devicetype = HwSystemProps.getString(HW_SMART_PANEL, "");
            if (TextUtils.isEmpty(devicetype)) {
                return false;
            }
        }
        return devicetype.equalsIgnoreCase(SMART_PANEL_LABEL);
    }

    /**
     * isHomePanel
     *
     * @return boolean
     */
    public static boolean isHomePanel() {
        try {
            // The feature query goes through reflection and is not cached, so every call repeats
            // the lookup. Each caught failure is logged and leads to false, as does a result that
            // is not a Boolean.
            Class<?> packageManagerExClass = Class.forName(HW_REFLECT_CLASS_NAME);
            Object packageManagerExClassObject = packageManagerExClass.newInstance();
            Method method = packageManagerExClass.getMethod(HW_FEATURE_NAME, String.class);
            Object featureOb = method.invoke(packageManagerExClassObject, HW_FEATURE_HOMEPANEL);
            if (featureOb instanceof Boolean) {
                return (Boolean) featureOb;
            }
        } catch (IllegalAccessException e) {
            Log.error(true, SDK_TAG, "isHomePanel IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Log.error(true, SDK_TAG, "isHomePanel IllegalArgumentException");
        } catch (ClassNotFoundException e) {
            Log.error(true, SDK_TAG, "isHomePanel ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.error(true, SDK_TAG, "isHomePanel NoSuchMethodException");
        } catch (InvocationTargetException e) {
            Log.error(true, SDK_TAG, "isHomePanel InvocationTargetException");
        } catch (InstantiationException e) {
            Log.error(true, SDK_TAG, "isHomePanel InstantiationException");
        } catch (ClassCastException e) {
            Log.error(true, SDK_TAG, "isHomePanel ClassCastException");
        }
        return false;
    }

    /**
     * isOobeStatementAgreed
     *
     * @return boolean
     */
    public static boolean isOobeStatementAgreed(Context context) {
        if (context == null) {
            Log.warn(true, SDK_TAG, "isSetNextStep context is null.");
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            Log.warn(true, SDK_TAG, "isSetNextStep contentResolver is null.");
            return false;
        }
        // Only the value 1 means agreed; an absent setting reads as 0.
        return Settings.Global.getInt(cr, OOBE_PRIVACY_KEY, 0) == 1;
    }

    public static boolean isHomeVision() {
        // Unlike the cached checks, both properties are read and logged on each call. The result
        // is true only when the characteristics equal TV_TYPE and the manufacturer equals HUAWEI,
        // ignoring case.
        String characteristics = HwSystemProps.getString(HW_CHARACTERISTICS, "");
        Object[] isCharacteristics = {"isHomeVision  property", characteristics};
        Log.info(true, SDK_TAG, isCharacteristics);
        if (TextUtils.isEmpty(characteristics)) {
            return false;
        }
        String manufacturer = HwSystemProps.getString(HW_MANUFACTURER, "");
        Object[] isManufacturerObject = {"isHomeVision  manufacturer", manufacturer};
        Log.info(true, SDK_TAG, isManufacturerObject);
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        if (characteristics.equalsIgnoreCase(TV_TYPE) && manufacturer.equalsIgnoreCase(HUAWEI)) {
            return true;
        }
        return false;
    }

    /**
     * isSmartPanelDevice
     *
     * @return boolean
     */
    public static boolean isSmartPanelDevice() {
        // Same check and cache as isSmartPanel.
        if (devicetype == null) {
            devicetype = HwSystemProps.getString(HW_SMART_PANEL, "");
            if (TextUtils.isEmpty(devicetype)) {
                return false;
            }
        }
        return devicetype.equalsIgnoreCase(SMART_PANEL_LABEL);
    }

    public static boolean isSmartPanel() {
        if (devicetype == null) {
            devicetype = HwSystemProps.getString(HW_SMART_PANEL, "");
            if (TextUtils.isEmpty(devicetype)) {
                return false;
            }
        }
        return devicetype.equalsIgnoreCase(SMART_PANEL_LABEL);
    }

    public static boolean isHomeDevice() {
        // The property check runs first, so the reflective isHomePanel lookup happens only when
        // the device type is not a smart panel.
        return (isSmartPanelDevice() || isHomePanel());
    }

    /**
     * isFeatureDisabled
     *
     * @return boolean
     */
    public static boolean isFeatureDisabled() {
        // Always false.
        return false;
    }

    public static SafeIntent getIntent() {
        return intent;
    }

    public static final String TV_TYPE = "tv";

    public static boolean isSleActive() {
        if (!isSleUxEnabled()) {
            return false;
        }
        SleAdapterIf sle = SleAdapterIf.getSleAdapter();
        // A null adapter reports SLE as inactive even though the property and the permission
        // passed.
        if (sle == null) {
            return false;
        }
        // SLE states 3 and 2 count as inactive
        return sle.getSleState() != 3 && sle.getSleState() != 2;
    }

    public static void clearResultCallback(BaseCallback<String> resultCallback) {
        // The argument is ignored; whichever callback is registered is cleared.
        resultBack = null;
    }

    /**
     * applyBlurBackground
     *
     * @param activity Activity
     * @param viewGroup View
     * @param blurCornerX int
     * @param blurCornerY int
     */
    public static void applyBlurBackground(Activity activity,
                                           View viewGroup, int blurCornerX, int blurCornerY) {
        if (activity == null || viewGroup == null) {
            return;
        }

        Window window = activity.getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();
        // The extension wrapper is built around the window's attributes object, and that object is
        // passed back to setAttributes afterwards so the window applies the changed attributes.
        WindowManagerEx.LayoutParamsEx exParams = new WindowManagerEx.LayoutParamsEx(attrs);
        // Huawei window flag and blur style for a blurred background
        exParams.addHwFlags(33554432);
        exParams.setBlurStyle(102);
        activity.getWindow().setAttributes(attrs);

        // Blur is then switched on for the view, and its corner radii are set from blurCornerX and
        // blurCornerY.
        ViewEx.setBlurEnabled(viewGroup, true);
        ViewEx.setBlurCornerRadius(viewGroup, blurCornerX, blurCornerY);
    }

    /**
     * setViewBlurEnabled
     *
     * @param view View
     * @param isBlurEnabled boolean
     */
    public static void setViewBlurEnabled(View view, boolean isBlurEnabled) {
        if (view == null) {
            Log.error(true, SDK_TAG, "setBlurEnable: view is null");
            return;
        }
        ViewEx.setBlurEnabled(view, isBlurEnabled);
    }

    /**
     * setFallbackContext
     *
     * @param fallbackContext 兜底上下文
     */
    public static void setFallbackContext(Context fallbackContext) {
        // 设置兜底上下文
        DeviceEnvironment.fallbackContext = fallbackContext;
    }

    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        // Only true or false are accepted, in any case and with surrounding whitespace; for
        // example " TRUE " gives true, while "yes", "1", blank or null give defaultValue.
        if (value != null && ! value.trim().isEmpty()) {
            String trimmedValue = value.trim();
            try {
                if ("true".equalsIgnoreCase(trimmedValue) || "false".equalsIgnoreCase(trimmedValue)) {
                    return Boolean.parseBoolean(trimmedValue);
                }
            } catch (NumberFormatException e) {
                Log.error(true, SDK_TAG, "BooleanException NumberFormatException");
            }
        }
        return defaultValue;
    }

    public static Context getContext() {
        // Alias of getAppContext.
        return getAppContext();
    }

    public static boolean isInCarEnvironment() {
        // Alias of isCarDevice.
        return isCarDevice();
    }

    public static boolean isSleSupported() {
        // Alias of isSleUxEnabled.
        return isSleUxEnabled();
    }

    public static boolean isSleEnabled() {
        // Alias of isSleActive.
        return isSleActive();
    }

    public static boolean isSupportBlur() {
        // Alias of isBlurFeatureEnabled.
        return isBlurFeatureEnabled();
    }

    public static void setBlurBackground(Activity activity, View viewGroup, int blurCornerX, int blurCornerY) {
        // Alias of applyBlurBackground.
        applyBlurBackground(activity, viewGroup, blurCornerX, blurCornerY);
    }

    public static void setWindowBackgroundColor(Activity activity, int color) {
        Window window = getActivityWindow(activity);
        if (window != null) {
            // A null activity or window leaves the background unchanged.
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * A build other than a user build (eng, userdebug) counts as a beta version.
     */
    public static boolean isBetaVersion() {
        return !TextUtils.equals(Build.TYPE, "user");
    }

    /**
     * The account's country code, as BaseDeviceEnvironment reads and keeps it.
     */
    public static String getCountryCode() {
        return BaseDeviceEnvironment.getCountryCode();
    }
}
