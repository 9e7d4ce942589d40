/*
 * Turns screenshot and screen-recording protection on or off for a window. setSecureFlags loads a
 * platform LayoutParams extension class by reflection, wraps the window's attributes in it, and
 * then adds or clears that class's two secure-flag constants. handleScreenCapture calls
 * setSecureFlags and then sets or clears the standard FLAG_SECURE as well. Checked reflection
 * failures are logged and not thrown.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * CommonLibUtil工具类
 */

public class CommonLibUtil {
    public static final String TAG = CommonLibUtil.class.getSimpleName();
    /**
     * These class, method and field names are resolved at run time. Where the class or any of its
     * members is absent, the matching catch in setSecureFlags logs the error and nothing is set.
     */
    public static final String LAYOUT_PARAMS_EX_CLASS = "com.huawei.android.view.LayoutParamsEx";
    public static final String ADD_HW_FLAGS_METHOD = "addHwFlags";
    public static final String CLEAR_HW_FLAGS_METHOD = "clearHwFlags";
    public static final String FLAG_SECURE_SCREENSHOT_NAME = "FLAG_SECURE_SCREENSHOT";
    public static final String FLAG_SECURE_SCREENCAP_NAME = "FLAG_SECURE_SCREENCAP";
    public static final int FLAG_NONE = 0;

    /**
     * 根据Window对象，设置或取消截屏以及录屏的安全标志
     * @param window     目标窗口
     * @param allowRecord true为添加安全标志（禁用截屏和录屏），false则为清除安全标志
     */
    public static void setSecureFlags(Window window, boolean allowRecord) {
        if (window == null) {
            Log.warn(true, TAG, "window is null");
            return;
        }
        try {
            // Every lookup happens before anything is invoked, so a missing member ends in a catch
            // with neither flag changed.
            Class layoutParamsExClass = Class.forName(LAYOUT_PARAMS_EX_CLASS);
            Constructor layoutParamsExConstructor =
                layoutParamsExClass.getConstructor(new Class[]{WindowManager.LayoutParams.class});
            Field flagSecureScreenShot = layoutParamsExClass.getDeclaredField(FLAG_SECURE_SCREENSHOT_NAME);
            Field flagSecureScreenCap = layoutParamsExClass.getDeclaredField(FLAG_SECURE_SCREENCAP_NAME);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams == null) {
                Log.warn(true, TAG, "layoutParams is null");
                return;
            }
            Object layoutParamsEx = layoutParamsExConstructor.newInstance(new Object[]{layoutParams});
            if (allowRecord) {
                Method addHwFlags = layoutParamsExClass.getMethod(ADD_HW_FLAGS_METHOD, int.class);
                // The flag fields are read with the class object as the target; for a static field
                // that argument is ignored.
                addHwFlags.invoke(layoutParamsEx, flagSecureScreenShot.getInt(layoutParamsExClass));
                addHwFlags.invoke(layoutParamsEx, flagSecureScreenCap.getInt(layoutParamsExClass));
            } else {
                Method clearFlags = layoutParamsExClass.getMethod(CLEAR_HW_FLAGS_METHOD, int.class);
                clearFlags.invoke(layoutParamsEx, flagSecureScreenShot.getInt(layoutParamsExClass));
                clearFlags.invoke(layoutParamsEx, flagSecureScreenCap.getInt(layoutParamsExClass));
            }
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "classNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "noSuchMethodException");
        } catch (SecurityException e) {
            Log.error(true, TAG, "securityException");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "illegalArgumentException");
        } catch (InstantiationException e) {
            Log.error(true, TAG, "instantiationException");
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "illegalAccessException");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "invocationTargetException");
        } catch (NoSuchFieldException e) {
            Log.error(true, TAG, "noSuchFieldException");
        }
        window.clearFlags(FLAG_NONE);
    }

    /**
     * 根据Activity对象，设置或取消截屏以及录屏的安全标志
     * @param activity 目标页面
     * @param allowCapture true为禁用截屏和录屏，false则为清除安全标志
     */
    public static void handleScreenCapture(Activity activity, boolean allowCapture) {
        // A null activity or a null window leaves every flag unchanged.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            setSecureFlags(window, allowCapture);
            // FLAG_SECURE is added on top of the vendor flags, so capture stays blocked even when
            // the reflective path fails. With false, FLAG_SECURE is cleared along with the vendor flags.
            if (allowCapture) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }
}
