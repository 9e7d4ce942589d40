package com.huawei.hiscenario.hiplay.util;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Failures come back as null from the lookups, or as UnsupportedOperationException from invoke,
 * never as checked exceptions.
 */
public class ReflectionUtils<T> {
    private static final String TAG = "HiSceneReflectionUtils";

    private ReflectionUtils() {
    }

    /**
     * getClass
     *
     * @param className className
     * @return Class
     */
    public static Class<?> getClass(String className) {
        // Class.forName would throw on null, so a null name returns null just like an unknown one.
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.error(TAG, "className not found");
        }
        return null;
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return method;
        }
        try {
            // Finds public methods only, inherited ones included. A miss returns null.
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, "NoSuchMethodException");
        }
        return method;
    }

    public static Object invoke(Object target, Method method, Object... args) {
        // A null method and every reflection failure, including an exception thrown by the target,
        // surface as one UnsupportedOperationException, so callers need a single catch. Pass target
        // as null for static methods.
        if (method == null) {
            throw new UnsupportedOperationException();
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException
                | IllegalAccessException
                | IllegalArgumentException e) {
            LogUtil.error(TAG, "invoke exception");
            throw new UnsupportedOperationException();
        }
    }
}
