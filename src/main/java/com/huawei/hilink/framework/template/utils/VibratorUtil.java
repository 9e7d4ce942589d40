/*
 * Drives an optional vendor vibrator class through reflection. Both methods load
 * com.huawei.android.os.VibratorEx, create an instance with its no-argument constructor and ask
 * isSupportHwVibrator about one named haptic effect. setHwVibrator then plays that effect when it
 * is supported. Each call creates a new instance and keeps no state. The listed reflection
 * failures are logged by type and end as false or as no vibration.
 */
package com.huawei.hilink.framework.template.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VibratorUtil {
    public static final String TAG = "VibratorUtil";

    /**
     * Looked up at run time. Where the class does not exist, Class.forName throws
     * ClassNotFoundException, which is caught and logged.
     */
    public static final String VIBRATOR_EFFECT = "com.huawei.android.os.VibratorEx";

    /**
     * The same effect id is passed to both the support check and the play call.
     */
    public static final String VIBRATE_EFFECT = "haptic.virtual_navigation_single.long_press";

    public static final String METHOD_ISSUPPORT = "isSupportHwVibrator";

    public static final String METHOD_SETHW = "setHwVibrator";

    /**
     * isSupportHwVibrator
     *
     * @return boolean
     */
    public static boolean isSupportHwVibrator() {
        boolean isSupport = false;
        try {
            Class<?> vibratorEx = Class.forName(VIBRATOR_EFFECT);
            Constructor<?> constructor;
            constructor = vibratorEx.getConstructor();
            Object instance = constructor.newInstance();
            Method isSupportHwVibrator = vibratorEx.getMethod(METHOD_ISSUPPORT, String.class);
            Object supportResult = isSupportHwVibrator.invoke(instance, VIBRATE_EFFECT);
            // A null or non-Boolean result counts as unsupported.
            if (supportResult instanceof Boolean) {
                isSupport = (boolean)supportResult;
            }
            Log.info(true, TAG, "isSupportHwVibrator is ", isSupport);
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "not found the class");
        } catch (InstantiationException e) {
            Log.error(true, TAG, "InstantiationException");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "InvocationTargetException");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "IllegalAccessException");
        }

        return isSupport;
    }

    /**
     * setHwVibrator
     */
    public static void setHwVibrator() {
        try {
            Class<?> vibratorEx = Class.forName(VIBRATOR_EFFECT);
            Constructor<?> constructor = vibratorEx.getConstructor();
            Object instance = constructor.newInstance();
            // The support check is repeated on this instance instead of calling
            // isSupportHwVibrator(), so one object both checks and plays the effect.
            Method isSupportHwVibrator = vibratorEx.getMethod(METHOD_ISSUPPORT, String.class);
            Object supportResult = isSupportHwVibrator.invoke(instance, VIBRATE_EFFECT);
            boolean isSupport = false;
            if (supportResult instanceof Boolean) {
                isSupport = (boolean)supportResult;
            }
            Log.info(true, TAG, "isSupportHwVibrator is ", isSupport);
            // setHwVibrator is looked up only when the effect is supported, so a missing play
            // method fails only on supporting devices.
            if (isSupport) {
                Method setHwVibrator = vibratorEx.getMethod(METHOD_SETHW, String.class);
                setHwVibrator.invoke(instance, VIBRATE_EFFECT);
            }
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "setHwVibrator not found the class");
        } catch (InstantiationException e) {
            Log.error(true, TAG, "setHwVibrator InstantiationException");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "setHwVibrator InvocationTargetException");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "setHwVibrator NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "setHwVibrator IllegalAccessException");
        }
    }
}
