/*
 * Static screen-size, device-class and layout helpers for Android views. Most queries read
 * DisplayMetrics, Configuration, Build fields or system properties and return plain answers: pixel
 * conversions, diagonal sizes in inches, and pad, fold or landscape checks. Shared static state
 * sits underneath: an optional application context and device type set from outside, and a
 * one-time pad-screen cache that isPad and the padding helpers read through. The view setters
 * convert dp to pixels through the same application context and write back into the view's layout
 * params or padding.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BaseDeviceEnvironment;
import androidx.annotation.NonNull;

public class DensityUtilsBase {
    public static final int BIG_FRONT_BUTTON_MARGIN = 8;
    public static final String BIG_PHONE = "big_phone";
    public static final int BOTTOM = 3;
    public static final int DEFAULT_PADDING_DP = 12;
    public static final int DISPLAY_MODE_FULL_SPREAD = 7;
    public static final int EIGHT_GRID_SCREEN_WIDTH = 600;
    public static final int FOUR_GRID_SCREEN_WIDTH = 360;
    public static final int FOUR_GRID_SCREEN_WIDTH_PAD = 470;
    public static final int GRID_EIGHT_COLUMNS = 8;
    public static final int GRID_FOUR_COLUMNS = 4;
    public static final int GRID_MODE_BASE = 0;
    public static final int GRID_MODE_BASE_GUTTER = 24;
    public static final int GRID_MODE_CARD = 2;
    public static final int GRID_MODE_CARD_GUTTER = 12;
    public static final int GRID_MODE_CARD_MARGIN = 12;
    public static final int GRID_MODE_EIGHT_MARGIN = 24;
    public static final int GRID_MODE_FOUR_MARGIN = 24;
    public static final int GRID_MODE_GARD_GUTTER = 12;
    public static final int GRID_MODE_GIRD = 1;
    public static final int GRID_MODE_NEW = 3;
    public static final int GRID_MODE_TWELVE_MARGIN = 24;
    public static final int GRID_TWELVE_COLUMNS = 12;
    public static final String GREEN_LAND_MODEL_PREFIX_GRL = "GRL";
    public static final String GREEN_LAND_MODEL_PREFIX_HGS = "HGS";
    public static final String HOME_ENGINE_LCD_TYPE = "lcd_Device";
    public static final int INIT_MARGIN = 0;
    public static final int LEFT = 0;
    public static final int MARGINS_MAP_SIZE = 4;
    public static final String NORMAL = "normal";
    public static final int NORMAL_VALUE = 12;
    public static final String PAD_LAND = "pad_land";
    public static final String PAD_LAND_MAGIC = "pad_land_magic";
    public static final int PAD_LAND_CONTENT_END_POSITION = 8;
    public static final String PAD_PORT_OR_MATEX = "pad_port";
    public static final String PAD_SMALL_PORT = "pad_small";
    public static final int PAD_PORT_CONTENT_END_POSITION = 6;
    public static final int RIGHT = 2;
    public static final int PAD_PORT_CONTENT_START_POSITION = 1;
    public static final int SPREAD_SCREEN_WIDTH = 448;
    public static final int TOP = 1;
    public static final int TWELVE_GRID_SCREEN_WIDTH = 840;
    public static final String TAG = "DensityUtilsBase";
    /**
     * Context set by setContext; while null, getAppContext falls back to the environment context,
     * so callers can use the helpers before setContext runs.
     */
    public static Context appContext = null;
    /**
     * Set once isPadScreen has measured a screen, and nothing in this class clears it, so later
     * calls return padScreenCachedResult even if a different context is passed.
     */
    public static boolean padScreenCached = false;
    public static boolean padScreenCachedResult = false;
    public static int cachedDisplayDensity = -1;
    /**
     * External device-type tag from setDeviceType; when it equals HOME_ENGINE_LCD_TYPE,
     * isPadLandscape returns true regardless of context.
     */
    public static String deviceType = "";

    public DensityUtilsBase() {
    }

    /**
     * Uses getAppContext, so the result depends on setContext or the environment fallback.
     */
    public static int dipToPx(float dp) {
        return dipToPx(getAppContext(), dp);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 5 dp at density
     * 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14. Negative inputs truncate toward zero, so
     * -5 dp gives -13. With no context, resources or metrics, the dp value is returned unscaled.
     */
    public static int dipToPx(Context context, float dp) {
        if (context != null && context.getResources() != null) {
            Resources resources = context.getResources();
            if (resources == null) {
                return (int) dp;
            }

            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics == null) {
                return (int) dp;
            }

            return (int) (dp * displayMetrics.density + 0.5f);
        }

        return (int) dp;
    }

    /**
     * Never returns null: on a null context or a missing window service, it returns a freshly
     * constructed, unfilled DisplayMetrics rather than failing.
     */
    @NonNull
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context == null) {
            return displayMetrics;
        }

        WindowManager windowManager = context.getSystemService("window") instanceof WindowManager
                ? (WindowManager) context.getSystemService("window")
                : null;
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }

        return displayMetrics;
    }

    /**
     * Same contract as the Context overload, but it reads the display through the window's own
     * WindowManager, stopping early at the first missing link.
     */
    public static DisplayMetrics getDisplayMetrics(Window window) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (window == null) {
            return displayMetrics;
        }

        WindowManager windowManager = window.getWindowManager();
        if (windowManager == null) {
            return displayMetrics;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return displayMetrics;
        }

        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Reads the application resources' metrics rather than a display, so it reflects the
     * configuration of getAppContext.
     */
    public static int getScreenHeightPx() {
        return getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Checks run in a fixed order: the full-spread state wins first, then the listed fold or model
     * checks force false, then the cached screen measurement, and finally the build
     * characteristics property.
     */
    public static boolean isPad() {
        if (isGreenFullSpread()) {
            return true;
        }

        if (isMateX() || isRvlModel() || isXiaoMiMixFold()) {
            return false;
        }

        if (isPadScreen()) {
            return true;
        }

        return isTabletCharacteristic();
    }

    /**
     * Same order as isPad(), but this overload passes the given context to isPadScreen and does
     * not include the isXiaoMiMixFold exclusion.
     */
    public static boolean isPad(Context context) {
        if (isGreenFullSpread()) {
            return true;
        }

        if (isMateX() || isRvlModel()) {
            return false;
        }

        if (isPadScreen(context)) {
            return true;
        }

        return isTabletCharacteristic();
    }

    public static boolean isPadScreen() {
        return isPadScreen(getAppContext());
    }

    /**
     * True only when the configuration size class is large or bigger and the real-size diagonal
     * reaches the inch threshold. For example, a 1600x2560 real size at 280 dpi gives 5.71 by 9.14
     * inches, a diagonal of about 10.78, which is a pad. If the context, resources or window
     * manager are missing, the method returns false without caching, so a later call can still
     * measure.
     */
    public static boolean isPadScreen(Context context) {
        if (padScreenCached) {
            return padScreenCachedResult;
        }

        boolean isPadMode = false;
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null && context.getResources().getConfiguration() != null) {
            WindowManager windowManager = getWindowManager(context);
            if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                String tag = DensityUtilsBase.TAG;
                Object[] logArgs = new Object[12];
                logArgs[0] = "Pixels:";
                logArgs[1] = displayMetrics.widthPixels;
                logArgs[2] = "x";
                logArgs[3] = displayMetrics.heightPixels;
                logArgs[4] = " dpi:";
                logArgs[5] = displayMetrics.xdpi;
                logArgs[6] = "x";
                logArgs[7] = displayMetrics.ydpi;
                logArgs[8] = " point:";
                logArgs[9] = point.x;
                logArgs[10] = "x";
                logArgs[11] = point.y;
                Log.info(true, tag, logArgs);
                // Divides both axes by the smaller of the two dpi values, so a display with
                // unequal xdpi and ydpi gets one common scale.
                float minDpi = Math.min(displayMetrics.xdpi, displayMetrics.ydpi);
                double widthInches = CompatUtil.floatDiv(((float) point.x), minDpi);
                double heightInches = CompatUtil.floatDiv(((float) point.y), minDpi);
                double screenInches = Math.sqrt(Math.pow(heightInches, 2.0) + Math.pow(widthInches, 2.0));
                boolean isPadInchesMode = screenInches >= 8.449999809265137;
                Log.info(true, DensityUtilsBase.TAG, "screenInches:", screenInches, "isPadInchesMode:", isPadInchesMode);
                int screenLayout = context.getResources().getConfiguration().screenLayout;
                // Masking with 15 keeps the screen size bits of screenLayout, and a value of 3 or
                // more means large or xlarge.
                if ((screenLayout & 15) >= 3) {
                    isPadMode = true;
                }

                Log.info(true, DensityUtilsBase.TAG, "screenLayout:", screenLayout, "isPadMode:", isPadMode);
                // The cache is written before the return, so both outcomes are remembered; a
                // non-pad size class short-circuits the inch check.
                DensityUtilsBase.padScreenCached = true;
                if (!isPadMode) {
                    DensityUtilsBase.padScreenCachedResult = isPadMode;
                    return isPadMode;
                }

                DensityUtilsBase.padScreenCachedResult = isPadInchesMode;
                return isPadInchesMode;
            }
        }

        return false;
    }

    /**
     * Detects a pad activity window whose width equals exactly the sub-page width derived from the
     * window's display height. Any other width, or a context that is not an Activity, gives false.
     */
    public static boolean isPadSubPageWindow(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }

        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return false;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) {
            return false;
        }

        int screenHeight = DensityUtilsBase.getDisplayMetrics(window).heightPixels;
        return DensityUtilsBase.isPad(context) && attributes.width == DensityUtilsBase.getPadSubPageWidth(screenHeight);
    }

    public static int getScreenWidthPx(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Goes through the application context, so the service it returns is not tied to any single
     * activity window.
     */
    public static WindowManager getWindowManager(Context context) {
        if (context == null) {
            return null;
        }

        Object systemService = context.getApplicationContext().getSystemService("window");
        return systemService instanceof WindowManager
                ? (WindowManager) systemService
                : null;
    }

    /**
     * Plain substring checks on Build.MODEL; an empty or null model yields false.
     */
    public static boolean isRvlModel() {
        String model = Build.MODEL;
        return !TextUtils.isEmpty(model) ? model.contains("RVL-AL09") : false;
    }

    public static boolean isEvrModel() {
        String model = Build.MODEL;
        return !TextUtils.isEmpty(model) ? model.contains("EVR") : false;
    }

    /**
     * The system property defaults to "unknown", so a missing property reads as not a tablet.
     */
    public static boolean isTabletCharacteristic() {
        return "tablet".equals(RefSystemProperties.get("ro.build.characteristics", "unknown"));
    }

    /**
     * Uses reflection to get the window manager service from WindowManagerGlobal and asks it for
     * the initial density of display 0. Any reflective failure is logged and reported as -1, so
     * callers must treat -1 as unknown.
     */
    public static int getDefaultDisplayDensity() {
        try {
            Class windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            getServiceMethod.setAccessible(true);
            Object windowManagerService = getServiceMethod.invoke(windowManagerGlobalClass);
            Method method1 = windowManagerService.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            method1.setAccessible(true);
            return ((Integer) method1.invoke(windowManagerService, 0)).intValue();
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException exception) {
            Log.error(true, DensityUtilsBase.TAG, "getDefaultDisplayDensity exception");
            return -1;
        }
    }

    /**
     * Returns 0 when no context or resources are available, which cannot be told apart from a real
     * zero-size dimension.
     */
    public static int getDimensionPixelSize(int resId) {
        Context context = getAppContext();
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            Log.warn(true, TAG, "getDimensionPixelSize resources is null");
            return 0;
        }

        return resources.getDimensionPixelSize(resId);
    }

    /**
     * Returns whatever setDeviceType stored; this is an empty string until then.
     */
    public static String getMachineModel() {
        return DensityUtilsBase.deviceType;
    }

    public static Context getAppContext() {
        return DensityUtilsBase.appContext == null ? BaseDeviceEnvironment.getContext() : DensityUtilsBase.appContext;
    }

    /**
     * Returns 0 when the global setting "navigationbar_is_min" is nonzero, treating the bar as
     * hidden. Otherwise it looks up the framework's navigation_bar_height dimension, and an
     * unknown identifier also gives 0.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return 0;
        }

        if (Settings.Global.getInt(contentResolver, "navigationbar_is_min", 0) != 0) {
            return 0;
        }

        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return identifier <= 0 ? 0 : resources.getDimensionPixelSize(identifier);
    }

    /**
     * Integer division truncates. For example, a height of 1600 gives 1600 * 9 / 16 + 1 = 901.
     * isPadSubPageWindow compares window widths against this exact value.
     */
    public static int getPadSubPageWidth(int screenHeight) {
        return screenHeight * 9 / 16 + 1;
    }

    /**
     * Unlike isPadScreen, this divides each axis by its own dpi, xdpi for width and ydpi for
     * height, using the display's real size including system bars.
     */
    public static double getPhysicsScreenSize(Context context) {
        if (context == null) {
            return 0.0;
        }

        Object systemService = context.getSystemService("window");
        WindowManager windowManager = systemService instanceof WindowManager ? (WindowManager) systemService : null;
        if (windowManager == null) {
            return 0.0;
        }

        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.sqrt(Math.pow(point.x / displayMetrics.xdpi, 2.0) + Math.pow(point.y / displayMetrics.ydpi, 2.0));
    }

    public static int getScreenPixelHeight(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getResources() == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenPixelWidth(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getResources() == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Measures with unspecified specs in both directions, so the view reports its natural size.
     * The flag selects whether height or width is returned.
     */
    public static int getViewHeight(View view, boolean vertical) {
        if (view == null) {
            return 0;
        }

        if (vertical) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredHeight();
        }

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredWidth();
    }

    /**
     * Reflectively wraps the current window attributes in the platform LayoutParamsEx class and
     * calls setDisplaySideMode with 1. If the class or method is absent, it logs and returns, so
     * this is a no-op on other builds.
     */
    public static void initDisplayMode(Activity activity) {
        try {
            if (activity == null || activity.getWindow() == null) {
                Log.warn(true, DensityUtilsBase.TAG, "getWindow is null.");
                return;
            }

            Object[] constructorArgs = {activity.getWindow().getAttributes()};
            Class layoutParamsExClass = Class.forName("com.huawei.android.view.WindowManagerEx$LayoutParamsEx");
            Constructor constructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsEx = constructor.newInstance(constructorArgs);
            Method setDisplaySideModeMethod = layoutParamsExClass.getMethod("setDisplaySideMode", Integer.TYPE);
            setDisplaySideModeMethod.invoke(layoutParamsEx, 1);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException exception) {
            Log.error(true, DensityUtilsBase.TAG, "initDisplayMode exception");
        }
    }

    /**
     * Big-font mode means a system font scale strictly above 1.74; updateAppBarMargin uses it as
     * its gate.
     */
    public static boolean isBigFontMode() {
        return FontScaleUtil.getSystemFontScale() > 1.74f;
    }

    /**
     * Requires the manufacturer string to match first, then checks Build.DEVICE against two fixed
     * codes, ignoring case.
     */
    public static boolean isFoldScreenPhone() {
        return !"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                ? false
                : ("unknownRLI".equalsIgnoreCase(Build.DEVICE) || "HWTAH".equalsIgnoreCase(Build.DEVICE));
    }

    /**
     * Requires the version check and a GRL or HGS model prefix before asking the fold-screen
     * manager for its mode. It returns true only for mode 7, DISPLAY_MODE_FULL_SPREAD. A
     * RuntimeException from that manager counts as not spread.
     */
    public static boolean isGreenFullSpread() {
        if (!RefSystemProperties.isVersionHarmony()) {
            return false;
        }

        if (!DensityUtilsBase.isGreenLand()) {
            return false;
        }

        try {
            int displayMode = HwFoldScreenManagerEx.getDisplayMode();
            Log.info(true, DensityUtilsBase.TAG, "mode is:", displayMode);
            return displayMode == 7;
        } catch (RuntimeException unused_ex) {
            return false;
        }
    }

    public static boolean isGreenLand() {
        String model = Build.MODEL;
        boolean empty = TextUtils.isEmpty(model);
        boolean result = false;
        if (empty) {
            return false;
        }

        return model.startsWith("GRL") || model.startsWith("HGS") ? true : result;
    }

    /**
     * Diagonal from the app's DisplayMetrics sizes, which can exclude system bars, so it can read
     * slightly smaller than the physical screen; the threshold is strictly more than 12 inches.
     */
    public static boolean isHugePad(Context context) {
        if (context == null) {
            return false;
        }

        if (context.getResources() == null) {
            return false;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double screenInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0));
        return screenInches > 12.0;
    }

    /**
     * Any value of the fold display property other than the "unknown" default counts as true.
     */
    public static boolean isMateX() {
        return !TextUtils.equals(RefSystemProperties.get("ro.config.hw_fold_disp", "unknown"), "unknown");
    }

    public static boolean isMateX2() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            return false;
        }

        return !model.contains("TXL-") && !model.contains("TET-") ? false : true;
    }

    /**
     * Strictly between 8.5 and 12 inches; isSmallPad's range (below 9) overlaps this one, so a
     * diagonal of 8.7 satisfies both.
     */
    public static boolean isMediumPad(Context context) {
        if (context == null) {
            return false;
        }

        if (context.getResources() == null) {
            return false;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double screenInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0));
        return screenInches < 12.0 && screenInches > 8.5;
    }

    /**
     * Orientation value 2 is landscape. Outside the LCD device type, both isPad(context) and a
     * landscape configuration are required.
     */
    public static boolean isPadLandscape(Context context) {
        if (DensityUtilsBase.HOME_ENGINE_LCD_TYPE.equals(DensityUtilsBase.deviceType)) {
            return true;
        }

        if (context == null || context.getResources() == null) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }

        int orientation = configuration.orientation;
        return !DensityUtilsBase.isPad(context) || orientation != 2 ? false : true;
    }

    /**
     * True for a large or xlarge size class, except when the window is a pad sub-page window.
     */
    public static boolean isScreenSpreaded(Context context) {
        if (context == null) {
            return false;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }

        int screenLayout = configuration.screenLayout;
        if (!((screenLayout & 15) == 3) && !((screenLayout & 15) == 4)) {
            return false;
        }

        return !DensityUtilsBase.isPadSubPageWindow(context);
    }

    public static boolean isSmallPad(Context context) {
        if (context == null) {
            return false;
        }

        if (context.getResources() == null) {
            return false;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double screenInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0));
        return screenInches < 9.0;
    }

    /**
     * Excludes EVR models, then accepts diagonals strictly between 6.96 inches and the same inch
     * threshold that isPadScreen uses as its lower bound.
     */
    public static boolean isSmallPadNotPhone(Context context) {
        if (context == null) {
            return false;
        }

        if (context.getResources() == null) {
            return false;
        }

        if (DensityUtilsBase.isEvrModel()) {
            return false;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double screenInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0));
        return screenInches < 8.449999809265137 && screenInches > 6.96;
    }

    public static boolean isXiaoMiMixFold() {
        return TextUtils.equals(Build.MODEL, "M2011J18C");
    }

    /**
     * Unwraps nested ContextWrapper base contexts recursively until a BaseActivity is found; it
     * returns null for any other context chain, including null.
     */
    public static BaseActivity scanForActivity(Context context) {
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }

        return context instanceof ContextWrapper ? DensityUtilsBase.scanForActivity(((ContextWrapper) context).getBaseContext()) : null;
    }

    /**
     * When unit is true, the value is treated as dp and converted; otherwise it is rounded as raw
     * pixels. Views whose params are not MarginLayoutParams are left unchanged.
     */
    public static void setBottomMarginOfView(View view, float dp, boolean unit) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = unit ? DensityUtilsBase.dipToPx(dp) : Math.round(dp);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Null is ignored, so once a context is set it can only be replaced, not cleared, through this
     * method.
     */
    public static void setContext(Context context) {
        if (context != null) {
            DensityUtilsBase.appContext = context;
        }
    }

    /**
     * Null or empty types are ignored, keeping the previous value.
     */
    public static void setDeviceType(String type) {
        if (!TextUtils.isEmpty(type)) {
            DensityUtilsBase.deviceType = type;
        }
    }

    /**
     * Unlike the margin setters, this writes to whatever params type the view has. Calling
     * setLayoutParams afterwards makes the view request a new layout.
     */
    public static void setHeightOfView(View view, float dp, boolean unit) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = unit ? DensityUtilsBase.dipToPx(dp) : Math.round(dp);  // height
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets only top and bottom margins in dp and zeroes left and right. It does not call
     * setLayoutParams, so the change shows when these params are next laid out or applied by the
     * caller.
     */
    public static void setLayoutMargin(ViewGroup.LayoutParams layoutParams, int topDp, int bottomDp) {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams) : null;
        if (marginLayoutParams == null) {
            Log.warn(true, DensityUtilsBase.TAG, "params is null");
            return;
        }

        marginLayoutParams.setMargins(0, DensityUtilsBase.dipToPx(topDp), 0,
                DensityUtilsBase.dipToPx(bottomDp));
    }

    /**
     * Uses the start margin, so in right-to-left layouts this is the right side.
     */
    public static void setLeftMarginOfView(View view, float dp, boolean unit) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(unit ? DensityUtilsBase.dipToPx(dp) : Math.round(dp));
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses the end margin, mirrored in right-to-left layouts.
     */
    public static void setRightMarginOfView(View view, float dp, boolean unit) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(unit ? DensityUtilsBase.dipToPx(dp) : Math.round(dp));
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setTopMarginOfView(View view, float dp, boolean unit) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = unit ? DensityUtilsBase.dipToPx(dp) : Math.round(dp);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setWidthOfView(View view, float dp, boolean unit) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = unit ? DensityUtilsBase.dipToPx(dp) : Math.round(dp);  // width
        view.setLayoutParams(layoutParams);
    }

    public static void updateAppBarMargin(View view) {
        if (!DensityUtilsBase.isBigFontMode()) {
            return;
        }

        DensityUtilsBase.updateMarginForBigMode(view);
    }

    /**
     * Replaces all margins: 8 dp top and bottom, with left and right zeroed. The params are
     * changed in place without calling setLayoutParams.
     */
    public static void updateMarginForBigMode(View view) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams =
                layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams) : null;
        if (marginLayoutParams == null) {
            Log.warn(true, DensityUtilsBase.TAG, "params is null");
            return;
        }

        marginLayoutParams.setMargins(0, DensityUtilsBase.dipToPx(8.0f), 0, DensityUtilsBase.dipToPx(8.0f));
    }

    /**
     * Overwrites all four paddings, so any existing horizontal padding is lost.
     */
    public static void updatePaddingForBigMode(View view) {
        if (view == null) {
            return;
        }

        view.setPadding(0, DensityUtilsBase.dipToPx(8.0f), 0, DensityUtilsBase.dipToPx(8.0f));
    }

    /**
     * Pads get 12 dp on both horizontal sides, converted with the application context; other
     * devices get all-zero padding. Vertical padding is cleared in both cases.
     */
    public static void updateTabViewPadding(View view) {
        if (view == null) {
            return;
        }

        Context context = DensityUtilsBase.getAppContext();
        if (DensityUtilsBase.isPad()) {
            view.setPadding(DensityUtilsBase.dipToPx(context, 12.0f), 0, DensityUtilsBase.dipToPx(context, 12.0f), 0);
            return;
        }

        view.setPadding(0, 0, 0, 0);
    }

    /**
     * Applies 12 dp horizontal padding regardless of device type and clears vertical padding.
     */
    public static void updateViewHorizontalPadding(View view) {
        if (view == null) {
            return;
        }

        Context context = DensityUtilsBase.getAppContext();
        view.setPadding(DensityUtilsBase.dipToPx(context, 12.0f), 0, DensityUtilsBase.dipToPx(context, 12.0f), 0);
    }
}
