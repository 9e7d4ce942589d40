/*
 * Adjusts an activity's window. One method applies a display side mode through a class looked up
 * by name at runtime. The other switches the fullscreen and layout-no-limits flags to match the
 * current orientation. Both return quietly on a null activity.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * AdaptationUtils
 */
public class AdaptationUtils {
    /**
     * 对象所属类名
     */
    public static final String TAG = AdaptationUtils.class.getSimpleName();

    /**
     * LayoutParamsEx全类名
     */
    public static final String LAYOUT_PARAMS_EX_CLASS_NAME =
            "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";

    /**
     * 设置DisplaySideModeFlag反射Method
     */
    public static final String SET_DISPLAY_SIDE_MODE_METHOD = "setDisplaySideMode";

    /**
     * 设置的DisplaySideMode取值
     */
    public static final int DISPLAY_SIDE_MODE = 1;

    /**
     * initDisplayMode
     * @param activity activity
     */
    public static void initDisplayMode(Activity activity) {
        if (null == activity) {
            Log.warn(TAG, "initDisplayMode param error");
            return;
        }
        // Wraps the window's current LayoutParams in an instance of the class named by
        // LAYOUT_PARAMS_EX_CLASS_NAME, then calls its setDisplaySideMode(int) with
        // DISPLAY_SIDE_MODE. Every reflection failure, including the class or method not existing
        // at runtime, is logged and swallowed, so callers never see an exception.
        try {
            Object[] params = new Object[] {activity.getWindow().getAttributes()};
            Class<?> layoutParamsEx = Class.forName(LAYOUT_PARAMS_EX_CLASS_NAME);
            Constructor<?> layoutParamsExConstructor =
                    layoutParamsEx.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObject = layoutParamsExConstructor.newInstance(params);
            Method setDisplaySideModeMethod = layoutParamsEx.getMethod(SET_DISPLAY_SIDE_MODE_METHOD,
                    int.class);
            setDisplaySideModeMethod.invoke(layoutParamsExObject, DISPLAY_SIDE_MODE);
        } catch (ClassNotFoundException e) {
            Log.error(TAG, "initDisplayMode invalid class");
        } catch (NoSuchMethodException e) {
            Log.error(TAG, "initDisplayMode invalid method");
        } catch (SecurityException e) {
            Log.error(TAG, "initDisplayMode SecurityException");
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "initDisplayMode invalid argument");
        } catch (InstantiationException e) {
            Log.error(TAG, "initDisplayMode InstantiationException");
        } catch (IllegalAccessException e) {
            Log.error(TAG, "initDisplayMode IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.error(TAG, "initDisplayMode InvocationTargetException");
        }
    }

    /**
     * 根据屏幕方向设置弹框Activity的全屏标志
     * @param activity Activity
     */
    public static void updateDialogActivityOrientation(Activity activity) {
        // 当前Activity为空直接返回
        if (activity == null) {
            return;
        }
        // 平板或展开屏不处理
        if (DensityUtils.isPad() || DensityUtils.isScreenSpreaded(activity)) {
            // Tablets, and devices that DensityUtils reports as spread, keep their current window
            // flags.
            return;
        }
        // Portrait clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and landscape sets both. Any
        // other value, such as undefined, only logs and leaves the window unchanged.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams param = activity.getWindow().getAttributes();
            // FLAG_FULLSCREEN is changed on the attributes object and applied with setAttributes,
            // while FLAG_LAYOUT_NO_LIMITS goes through clearFlags or addFlags.
            param.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(param);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams param = activity.getWindow().getAttributes();
            param.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(param);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            Log.warn(true, TAG, "unknown orientation");
        }
    }
}
