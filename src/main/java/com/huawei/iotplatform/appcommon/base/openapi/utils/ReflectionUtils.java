/*
 * Wraps Java reflection (class by name, public field read and write, public method lookup and
 * call, no-arg construction) so that lookup and access failures are logged under LOG_TAG and
 * become null or a skipped write. The usual chain is getClass, then getMethod or getFieldValue on
 * the result, then invoke with the Method found.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils<T> {
    /**
     * log tag
     */
    public static final String LOG_TAG = ReflectionUtils.class.getSimpleName();

    public ReflectionUtils() {
    }

    /**
     * Class.forName also initializes the class; a null name or ClassNotFoundException both give
     * null.
     */
    public static Class<?> getClass(String param) {
        Class<?> retClass = null;
        if (null == param) {
            return null;
        }
        try {
            retClass = Class.forName(param);
        } catch (ClassNotFoundException e) {
            Log.error(LOG_TAG, "className not found");
        }
        return retClass;
    }


    /**
     * getField finds only public fields, inherited ones included, so a null result may mean the
     * field holds null or that lookup or access failed. target must be an instance of classz, or
     * IllegalArgumentException is logged and null returned.
     */
    public static <T> Object getFieldValue(Class<?> classz, String fieldName, Object target) {
        Object data = null;
        if (null == classz || null == fieldName || null == target) {
            return null;
        }
        try {
            Field field = classz.getField(fieldName);
            data = field.get(target);
        } catch (NoSuchFieldException e) {
            Log.error(LOG_TAG, "NoSuchFieldException");
        } catch (IllegalArgumentException e) {
            Log.error(LOG_TAG, "IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.error(LOG_TAG, "IllegalAccessException");
        } catch (ClassCastException e) {
            Log.error(LOG_TAG, "getFieldValue");
        }
        return data;
    }


    /**
     * parameterTypes must match the declared types exactly, e.g. int.class rather than
     * Integer.class for an int parameter.
     */
    public static Method getMethod(Class<?> classz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        if (null == classz || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            method = classz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            Log.error(LOG_TAG, "NoSuchMethodException");
        }
        return method;
    }


    /**
     * A null method, or any exception thrown inside the called method, reaches the caller as
     * UnsupportedOperationException without the cause. For a static method, object may be null.
     */
    public static Object invoke(Object object, Method method, Object... args) {
        if (method == null) {
            throw new UnsupportedOperationException();
        }
        try {
            return method.invoke(object, args);
        } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
            Log.error(LOG_TAG, "invoke exception");
            throw new UnsupportedOperationException();
        }
    }


    /**
     * Unlike the other helpers, instantiation failures propagate to the caller; the class needs an
     * accessible no-arg constructor.
     */
    public static Object newInstance(Class<?> classz) throws InstantiationException, IllegalAccessException {
        if (null == classz) {
            return null;
        }
        return classz.newInstance();
    }



    /**
     * Null data is treated as nothing to set, so this method cannot assign null to a field.
     */
    public static <T> void setFieldValue(Class<?> classz, String fieldName, T data, Object target) {
        if (null == classz || StringUtil.isEmpty(fieldName) || null == data || null == target) {
            return;
        }
        try {
            Field field = classz.getField(fieldName);
            field.setAccessible(true);
            field.set(target, data);
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            Log.error(LOG_TAG, "NoSuchFieldException");
        } catch (IllegalArgumentException e) {
            Log.error(LOG_TAG, "IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.error(LOG_TAG, "IllegalAccessException");
        } catch (ClassCastException e) {
            Log.error(LOG_TAG, "getFieldValue");
        }
    }
}
