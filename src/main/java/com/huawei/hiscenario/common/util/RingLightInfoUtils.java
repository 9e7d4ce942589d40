/*
 * Reads a ring light state by reflectively calling a static no-argument camera utility method,
 * reporting false whenever the lookup or call fails.
 */
package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.newlog.FastLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * RingLightInfoUtils
 *
 */
public class RingLightInfoUtils {


    /**
     * getRingLightState
     *
     * @return return isLightSrapOn
     */
    public static boolean getRingLightState() {
        boolean flag = false;
        try {
            Class<?> cls = Class.forName("com.huawei.camera.HwCameraUtil");
            Method method = cls.getDeclaredMethod("isLightStrapCaseOn");
            // The null receiver requires the method to be static; a result that is not a Boolean,
            // including null, keeps the default false.
            Object isLightSrapOn = method.invoke(null);
            if ((isLightSrapOn instanceof Boolean)) {
                flag = (boolean) isLightSrapOn;
            }
        } catch (ClassNotFoundException | NoSuchMethodException
                | InvocationTargetException | IllegalAccessException exception) {
            FastLogger.error("Cannot get RingLight state.");
        }
        return flag;
    }
}
