/*
 * Resolves an endpoint of the form Class.method against the condition package and calls that
 * method on a new instance, with either (event, observation) or (event, licenseValue). Before the
 * call, this invoker's modelType is injected through a public setModelType(String) when the class
 * has one. An endpoint that doesn't split into exactly two parts yields Boolean false instead of
 * an exception. Lookup failures surface as ConditionLookupException and construction or invocation
 * failures as ConditionInvokeException.
 */
package com.huawei.wisefunction.framework.invoker;

import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.TipException;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.ReflectionUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.TwoStringBuilderConcat;

/**
 * 条件调用
 */
public class ConditionInvoker {
    /**
     * Prefix that loadConditionClass puts before the short class name, spelled out there as the
     * same literal.
     */
    public static final String conditionPackage = "com.huawei.wisefunction.condition.";

    /**
     * Read at every invokeMethod call, so changing it affects later invocations made through this
     * instance.
     */
    public String modelType;

    public ConditionInvoker(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    /**
     * A blank endpoint throws IllegalArgumentException, while a malformed one such as "A" or
     * "A.b.c" only logs and returns false. Both overloads behave the same way and differ only in
     * the second argument passed on.
     */
    public Object invokeEndpoint(
            String endpoint,
            final JSObject event,
            final JSObject observation
    ) throws ConditionLookupException, ConditionInvokeException {
        if (StringUtils.isBlank(endpoint)) {
            throw new IllegalArgumentException("FulfillmentRangeHandler.check#endpoint is blank");
        }
        String[] endpointClassAndMethod = endpoint.split("\\.");
        if (endpointClassAndMethod.length != 2) {
            Logger.error("FGC_Action", "action endpoint is not correct");
            return false;
        }

        return invokeMethod(
                endpointClassAndMethod[0],
                endpointClassAndMethod[1],
                event,
                observation
        );
    }


    public Object invokeEndpoint(
            String endpoint,
            final JSObject event,
            final String licenseValue
    ) throws ConditionLookupException, ConditionInvokeException {
        if (StringUtils.isBlank(endpoint)) {
            throw new IllegalArgumentException("FulfillmentRangeHandler.check#endpoint is blank");
        }
        String[] endpointClassAndMethod = endpoint.split("\\.");
        if (endpointClassAndMethod.length != 2) {
            Logger.error("FGC_Action", "action endpoint is not correct");
            return false;
        }

        return invokeMethod(
                endpointClassAndMethod[0],
                endpointClassAndMethod[1],
                event,
                licenseValue
        );
    }

    public final Object invokeMethod(
            String className,
            String methodName,
            Object... args
    ) throws ConditionLookupException, ConditionInvokeException {
        Class<?> conditionClass = loadConditionClass(className, args);
        Method methodCache;
        if (conditionClass == null) {
            Logger.error("FGC_Action", "class#%s not found", className);
            throw new ConditionLookupException(TwoStringBuilderConcat.concat("ClassNotFoundException#", className));
        }

        // Parameter types come from the arguments' runtime classes, so a null observation or
        // licenseValue throws NullPointerException here, outside the declared exceptions.
        Class<?>[] classes = new Class[args.length];
        for (int i = 0; i < classes.length; ++i) {
            classes[i] = args[i].getClass();
        }
        try {
            methodCache = ReflectionUtil.getPublicDeclaredMethod(conditionClass, methodName, classes);
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "method#%s not found", methodName);
            throw new ConditionLookupException(TwoStringBuilderConcat.concat("NoSuchMethodException#", methodName));
        }

        // 获取setModelType方法，存在时在调用前注入modelType
        Method setMethod = null;
        try {
            // getMethod also finds an inherited public setter, unlike the target lookup; a missing
            // setter only logs a warning and the call goes on.
            setMethod = conditionClass.getMethod("setModelType", String.class);
        } catch (NoSuchMethodException e) {
            Logger.warn("FGC_Action", "method#setModelType not found");
        }
        Method finalMethod = methodCache;
        Object conditionObject;
        try {
            conditionObject = conditionClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            Logger.error(
                    "FGC_Action",
                    "newInstance#%s",
                    e.getClass().getName()
            );
            throw new ConditionInvokeException("newInstance#".concat(e.getClass().getName()));
        }

        // The setter runs before the target so the condition sees modelType during the call; if
        // the setter fails, the target is not invoked.
        if (setMethod != null) {
            invokeReflective(setMethod, conditionObject, this.modelType);
        }

        return invokeReflective(finalMethod, conditionObject, args);
    }

    /**
     * Every exception thrown inside the called method becomes the same ConditionInvokeException,
     * so callers can't tell its original type.
     */
    public final Object invokeReflective(
            Method method,
            Object object,
            Object... args
    ) throws ConditionInvokeException {
        try {
            method.setAccessible(true);
            return method.invoke(object, args);
        } catch (IllegalAccessException error) {
            throw new ConditionInvokeException("method.invoke#IllegalAccessException");
        } catch (InvocationTargetException error) {
            throw new ConditionInvokeException("method.invoke#Throwable");
        }
    }

    /**
     * Returns null instead of throwing; invokeMethod turns that null into
     * ConditionLookupException.
     */
    public static Class<?> loadConditionClass(String className, Object... args) {
        // 反射查找Condition类
        String fullClassName = TwoStringBuilderConcat.concat("com.huawei.wisefunction.condition.", className);
        try {
            return Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Condition调用异常：类或方法未找到异常
     */
    public static class ConditionLookupException extends TipException {
        public static final long serialVersionUID = 617134468048611622L;

        public ConditionLookupException(String tip) {
            super(tip);
        }
    }

    /**
     * Condition调用异常
     */
    public static class ConditionInvokeException extends TipException {
        public static final long serialVersionUID = 617134468048611622L;

        public ConditionInvokeException(String tip) {
            super(tip);
        }
    }
}
