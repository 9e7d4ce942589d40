package com.huawei.hilink.framework.deviceaddui.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Reflection utility class
 *
 */
public class ReflectionUtils {
    public static final String logTag = ReflectionUtils.class.getSimpleName();

    /**
     * Base on the class name, get the class object
     *
     * @param className
     *            Class name
     * @return Class object
     */
    public static Class<?> getClass(String className) {
        // Returns null for a null name or an unknown class. Class.forName also initializes the
        // class it finds.
        Class<?> clazz = null;
        if (className == null) {
            return null;
        }
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            Log.error(true, logTag, "className not found");
        }
        return clazz;
    }
}
