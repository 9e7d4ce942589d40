/*
 * Looks up a method declared directly on a class and accepts it only if it is public.
 */
package com.huawei.wisefunction.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射工具
 */
public class ReflectionUtil {
    /**
     * 判断Java对象的方法是否是Public
     *
     * @param clazz          class对象
     * @param methodName     方法名
     * @param parameterTypes 方法参数类型
     * @return 方法对象
     * @throws NoSuchMethodException 找不到方法异常
     */
    public static Method getPublicDeclaredMethod(Class<?> clazz,
                                                 String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // getDeclaredMethod ignores inherited methods and throws NoSuchMethodException when none
        // matches.
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        if (!Modifier.isPublic(method.getModifiers())) {
            Logger.error("FGC_TAG", "getDeclaredPublicMethod#method is not public");
            // A non-public method fails with the same exception type, so callers handle both cases
            // in one catch.
            throw new NoSuchMethodException("getDeclaredPublicMethod#method is not public");
        }
        return method;
    }
}
