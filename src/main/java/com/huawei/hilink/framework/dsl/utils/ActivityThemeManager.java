/*
 * Makes an activity's status bar transparent and sets whether its icons draw dark or light,
 * choosing the path by the ROM it detects. setTranslucentWindows is the entry point. It gets the
 * window through getActivityWindow, which calls getSystem on first use. getSystem reads build.prop
 * and caches a ROM tag in systemType on the shared singleton. That tag sends MIUI windows through
 * the reflective call and then the generic path, and OPPO windows through setOppoStatusBarMode.
 * All other windows go through the generic path, built from getStatusBarFlags.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import unnamed.ColorResolver;
import unnamed.BaseDeviceEnvironment;
import androidx.annotation.Nullable;

/**
 * get the system type,make the statusBar transparent.
 *
 */
public class ActivityThemeManager {
    /**
     * tag
     */
    public static final String TAG = ActivityThemeManager.class.getSimpleName();
    /**
     * Possible values of systemType, set by getSystem and compared in setTranslucentWindows.
     */
    public static final String SYSTEM_MIUI = "sys_miui";
    public static final String SYSTEM_OPPO = "sys_oppo";
    public static final String SYSTEM_NOT_MIUI = "sys_not_miui";
    public static final String SYSTEM_NOT_SURE = "sys_not_sure";
    /**
     * Parsed as #AARRGGBB, so the leading 00 alpha leaves this colour fully transparent.
     */
    public static final String TRANSLUCENT_STATUS_COLOR = "#00fcfcfc";
    public static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    public static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    public static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";
    /**
     * Added to the visibility flags only on OnePlus devices in setTranslucentWindows.
     */
    public static final int FLAG_LIGHT_MODE_BIT = 0x00000010;
    /**
     * Reflection names used by setMiuiDarkStatusBar; on builds without them the lookups throw and
     * are only logged.
     */
    public static final String MIUI_LAYOUT_PARAMS_CLASS = "android.view.MiuiWindowManager$LayoutParams";
    public static final String EXTRA_FLAG_NAME = "EXTRA_FLAG_STATUS_BAR_DARK_MODE";
    public static final String SET_EXTRA_FLAGS_METHOD = "setExtraFlags";
    public static final String MANUFACTURER_OPPO = "OPPO";
    public static final String BUILD_PROP_FILE = "build.prop";
    public static final int FLAG_NONE = 0;
    public static final Object LOCK = new Object();

    /**
     * Null until getSystem runs, then one of the SYSTEM_ tags; a non-empty value stops getSystem
     * from detecting again.
     */
    public String systemType;

    private ActivityThemeManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, and JVM class
     * initialisation ensures one instance even with concurrent first calls.
     */
    public static class ActivityThemeManagerHolder {
        public static final ActivityThemeManager INSTANCE = new ActivityThemeManager();

        public static ActivityThemeManager get() {
            return INSTANCE;
        }
    }

    /**
     * get Instance
     *
     * @return ActivityThemeManager
     */
    public static ActivityThemeManager getInstance() {
        return ActivityThemeManagerHolder.get();
    }

    /**
     * 获取StatusBar的展现方式
     *
     * @param window window
     * @param isDarkModeEnable isDarkModeEnable
     * @return int
     */
    @TargetApi(Build.VERSION_CODES.P)
    public final int getStatusBarFlags(Window window, boolean isDarkModeEnable) {
        boolean isHuaweiTint = RefSystemProperties.getHuaweiTint();
        // Tinting counts as available when the Huawei tint property is set or the API level is
        // above 28 (P).
        boolean hasTintStatusBar = isHuaweiTint || Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
        boolean isHuawei = BaseDeviceEnvironment.isHuawei();
        // These base flags let content lay out behind the status and navigation bars with stable
        // insets; every caller gets at least these three.
        int statusBarFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        // Only Huawei devices with tinting clear translucent navigation and may add the light
        // navigation flag; for example, Huawei on API 29 with isDarkModeEnable true returns the
        // base flags plus SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
        if (isHuawei && hasTintStatusBar) {
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            if (isDarkModeEnable) {
                statusBarFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        return statusBarFlags;
    }

    /**
     * get Activity Window
     *
     * @param activity activity
     * @return Window
     */
    @Nullable
    public final Window getActivityWindow(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        // Side effect: triggers ROM detection so the caller can read systemType right after this
        // returns.
        if (TextUtils.isEmpty(systemType)) {
            getSystem();
        }
        return window;
    }

    /**
     * OPPO手机状态栏设置
     *
     * @param mode mode
     * @param activity activity
     */
    public final void setOppoStatusBarMode(boolean mode, Activity activity) {
        // No null checks here: activity and its window must be non-null, which
        // setTranslucentWindows ensures through getActivityWindow before calling.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View decorView = window.getDecorView();
        // Starts from the current visibility so only the light-status-bar bit changes and other
        // bits are kept.
        int uiOptions = decorView.getSystemUiVisibility();
        int newUiOptions = uiOptions;
        int statusBarColor = Color.TRANSPARENT;
        if (mode) {
            newUiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Light mode pairs the light-status-bar flag with a resolved white background;
            // otherwise the bar stays transparent.
            statusBarColor = ColorResolver.getColor(activity, android.R.color.white);
        } else {
            newUiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        window.setStatusBarColor(statusBarColor);
        decorView.setSystemUiVisibility(newUiOptions);
    }

    /**
     * MIUI手机状态栏反色设置
     *
     * @param addLightStatusBarFlag addLightStatusBarFlag
     * @param window window
     */
    public final void setMiuiDarkStatusBar(boolean addLightStatusBarFlag, Window window) {
        if (window == null) {
            return;
        }
        Class<? extends Window> windowClass = window.getClass();
        try {
            Class<?> layoutParams = Class.forName(MIUI_LAYOUT_PARAMS_CLASS);
            Field field = layoutParams.getField(EXTRA_FLAG_NAME);
            // The field is read as static, so the argument given to getInt is not used for the
            // lookup.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = windowClass.getMethod(SET_EXTRA_FLAGS_METHOD, int.class, int.class);
            // Passes the MIUI flag, or FLAG_NONE when clearing, as the first argument, with the
            // flag itself always as the second.
            extraFlagField.invoke(window, addLightStatusBarFlag ? darkModeFlag : FLAG_NONE, darkModeFlag);
            if (addLightStatusBarFlag) {
                // Replaces the whole visibility value rather than OR-ing, so any layout flags
                // already on the decor view are dropped.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "setTranslucentWindows ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "setTranslucentWindows NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setTranslucentWindows IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "setTranslucentWindows IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "setTranslucentWindows InvocationTargetException");
        } catch (SecurityException e) {
            Log.error(true, TAG, "setTranslucentWindows SecurityException");
        } catch (NoSuchFieldException e) {
            Log.error(true, TAG, "setTranslucentWindows NoSuchFieldException");
        }
    }

    /**
     * 获取系统属性<br>
     */
    public void getSystem() {
        // Early return makes detection one-shot per instance once a tag is stored.
        if (!TextUtils.isEmpty(systemType)) {
            return;
        }
        FileInputStream fis = null;
        try {
            Properties prop = new Properties();
            // Environment.getRootDirectory() is the system partition, so this reads the system
            // build.prop.
            File file = new File(Environment.getRootDirectory(), BUILD_PROP_FILE);
            fis = new FileInputStream(file);
            prop.load(fis);
            String miuiVersion = prop.getProperty(MIUI_VERSION_CODE_PROP, null);
            String miuiName = prop.getProperty(MIUI_VERSION_NAME_PROP, null);
            String miuiStorage = prop.getProperty(MIUI_STORAGE_PROP, null);
            // Any one of the three MIUI keys means MIUI; with none, a case-insensitive "OPPO"
            // manufacturer such as "oppo" gives SYSTEM_OPPO, and anything else gives
            // SYSTEM_NOT_MIUI.
            if (miuiVersion == null && miuiName == null && miuiStorage == null) {
                if (MANUFACTURER_OPPO.equalsIgnoreCase(Build.MANUFACTURER)) {
                    systemType = SYSTEM_OPPO;
                } else {
                    systemType = SYSTEM_NOT_MIUI;
                }
            } else {
                systemType = SYSTEM_MIUI;
            }
        } catch (IOException e) {
            // An unreadable file stores SYSTEM_NOT_SURE, which is non-empty, so detection is not
            // retried and the window takes the generic path.
            systemType = SYSTEM_NOT_SURE;
            Log.error(true, TAG, "getSystem IOException");
        } finally {
            // Closing in finally releases the stream even when load throws.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "getSystem close error");
                }
            }
        }
    }

    /**
     * 根据不同的手机品牌设置状态栏为透明<br>
     *
     * @param activity activity
     * @param isDarkModeEnable isDarkModeEnable
     */
    public void setTranslucentWindows(Activity activity, boolean isDarkModeEnable) {
        Window window = getActivityWindow(activity);
        // A null activity or window makes the call a no-op.
        if (window == null) {
            return;
        }
        if (TextUtils.equals(systemType, SYSTEM_MIUI)) {
            setMiuiDarkStatusBar(isDarkModeEnable, window);
        }
        // MIUI is not OPPO, so a MIUI window also runs the else branch and its decor view
        // visibility is overwritten by the generic flags.
        if (TextUtils.equals(systemType, SYSTEM_OPPO)) {
            setOppoStatusBarMode(isDarkModeEnable, activity);
        } else {
            // Example: not Huawei, not OnePlus and isDarkModeEnable true gives the three base
            // layout flags plus SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, with the #00fcfcfc colour.
            int flags = getStatusBarFlags(window, isDarkModeEnable);
            if (BaseDeviceEnvironment.isOnePlus()) {
                flags |= FLAG_LIGHT_MODE_BIT;
            }
            int statusBarColor = Color.TRANSPARENT;
            if (isDarkModeEnable) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                statusBarColor = Color.parseColor(TRANSLUCENT_STATUS_COLOR);
            } else {
                // Clears the bit explicitly so the result does not depend on what
                // getStatusBarFlags returned.
                flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setStatusBarColor(statusBarColor);
            window.getDecorView().setSystemUiVisibility(flags);
            // The window must draw system bar backgrounds for the status bar colour set above to
            // show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
}
