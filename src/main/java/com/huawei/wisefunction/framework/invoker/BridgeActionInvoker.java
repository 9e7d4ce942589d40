/*
 * Turns an endpoint of the form Class.method into a reflective call on an action class. invoke
 * checks the endpoint, and invokeEndpoint splits it and hands both parts to invokeClassMethod.
 * That method resolves the class through classRegistry or the action package and picks the method
 * matching the arguments' runtime classes. It runs the inherited permission check, creates a new
 * instance for the call and gives it this invoker's JS engine. Lookup failures reach callers as
 * FgcActionException code -10, instantiation and most invocation failures as -9, and any other
 * throwable that isn't an FgcActionException as -1.
 */
package com.huawei.wisefunction.framework.invoker;

import android.text.TextUtils;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.JSEngine;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.exception.FlowEndException;
import com.huawei.wisefunction.exception.TipException;
import com.huawei.wisefunction.framework.action.EngineSDK;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import unnamed.TwoStringBuilderConcat;

/**
 * 反射调用
 */
public class BridgeActionInvoker extends AbstractAction {
    /**
     * Prefix that findActionClass puts before a short name the registry doesn't hold, so "Foo" is
     * loaded as com.huawei.wisefunction.action.Foo; that lookup spells out the same string rather
     * than reading this field.
     */
    public static final String actionPackage = "com.huawei.wisefunction.action.";

    /**
     * Checked before any package lookup, so an entry here wins over a same-named class in the
     * action package and makes reachable classes that live elsewhere, such as EngineSDK. It is a
     * public static HashMap shared by every instance.
     */
    public static Map<String, Class<?>> classRegistry;

    static {
        classRegistry = new HashMap<>();
        classRegistry.put("EngineSDK", EngineSDK.class);
    }

    /**
     * String.split drops trailing empty strings, so "EngineSDK." gives one part and fails the
     * length check, ".run" gives ["", "run"] and fails the class check, and "a.b.c" gives three
     * parts and fails the length check.
     */
    private void checkEndpoint (String endpoint) throws FgcActionArgsException {
        if (TextUtils.isEmpty(endpoint)) {
            throw new FgcActionArgsException("illegal endpoint");
        }

        String[] endpointClassAndMethod = endpoint.split("\\.");

        if (endpointClassAndMethod.length != 2) {
            throw new FgcActionArgsException("illegal endpoint length");
        }

        if (TextUtils.isEmpty(endpointClassAndMethod[0])) {
            throw new FgcActionArgsException("illegal endpoint class");
        }

        if (TextUtils.isEmpty(endpointClassAndMethod[1])) {
            throw new FgcActionException(-410, "illegal endpoint method");
        }
    }


    /**
     * Errors from checkEndpoint leave unchanged; everything after that point is translated into
     * FgcActionException codes by invokeEndpoint.
     */
    public  Object invoke(String endpoint, Object... args) {
        checkEndpoint(endpoint);
        return invokeEndpoint(endpoint, args);
    }

    /**
     * The class and method are resolved and the permission check runs before any instance exists,
     * so if that check throws no action object is constructed.
     */
    private Object invokeClassMethod(
            JSEngine jsEngine,
            String className,
            String methodName,
            Object... args
    ) throws ActionLookupException, ActionInvokeException {
        Class<?> actionClass = findActionClass(className, args);
        if (actionClass == null) {
            Logger.error(
                    "FGC_Action",
                    "class#" + className +
                            " not found"
            );
            throw new ActionLookupException(TwoStringBuilderConcat.concat("ClassNotFoundException#", className));
        }

        // Parameter types come from the arguments' runtime classes, so a null argument throws
        // NullPointerException here, which invokeEndpoint reports as code -1.
        Class<?>[] classes = new Class[args.length];
        for (int i = 0; i < classes.length; ++i) {
            classes[i] = args[i].getClass();
        }
        Method methodCache;
        try {
            methodCache = ReflectionUtil.getPublicDeclaredMethod(actionClass, methodName, classes);
        } catch (NoSuchMethodException e) {
            Logger.error(
                    "FGC_Action",
                    "method#" + methodName +
                            " not found"
            );
            throw new ActionLookupException(TwoStringBuilderConcat.concat("NoSuchMethodException#", methodName));
        }

        checkEssentialPermissions(methodCache, args);
        // 创建实例并调用，JS引擎注入
        Method finalMethod = methodCache;
        Object actionObject;
        try {
            // newInstance needs an accessible no-argument constructor; its failures become
            // ActionInvokeException and so code -9. Only AbstractAction subclasses receive the
            // engine, other classes run without one.
            actionObject = actionClass.newInstance();
            if (actionObject instanceof AbstractAction) {
                AbstractAction currentAction = (AbstractAction) actionObject;
                currentAction.setJsEngine(jsEngine);
            }
        } catch (IllegalAccessException | InstantiationException e) {
            Logger.error(
                    "FGC_Action",
                    "newInstance# " + e.getClass().getName() +
                            " error"
            );
            throw new ActionInvokeException(
                    "newInstance#".concat(e.getClass().getName())
            );
        }

        // 反射调用
        return invokeReflective(finalMethod, actionObject, args);
    }

    /**
     * Unwraps what the action itself threw: FlowEndException and FgcActionException keep their
     * type, an IllegalArgumentException becomes FgcActionArgsException, and anything else becomes
     * ActionInvokeException. An IllegalArgumentException raised by Method.invoke itself is not
     * caught here and reaches invokeEndpoint's catch-all.
     */
    private Object invokeReflective(
            Method method,
            Object object,
            Object... args
    ) throws ActionInvokeException, FlowEndException, FgcActionException {
        try {
            method.setAccessible(true);
            return method.invoke(object, args);
        } catch (IllegalAccessException error) {
            throw new ActionInvokeException("method.invoke#IllegalAccessException");
        } catch (InvocationTargetException error) {
            Throwable cause = error.getTargetException();
            if (cause instanceof FlowEndException) {
                throw (FlowEndException) cause;
            }
            else if (cause instanceof FgcActionException) {
                throw (FgcActionException) cause;
            }
            else if (cause instanceof IllegalArgumentException) {
                throw new FgcActionArgsException("action input param illegal!");
            }
            else {
                throw new ActionInvokeException("method.invoke#Throwable");
            }
        }
    }

    /**
     * Keeps the tip text of lookup and invoke exceptions under codes -10 and -9, passes
     * FgcActionException through, and reduces any other throwable to code -1 with only its class
     * name logged.
     */
    private Object invokeEndpoint(String endpoint, Object... args){
        String[] endpointClassAndMethod = endpoint.split("\\.");
        if (endpointClassAndMethod.length < 2) {
            throw new FgcActionException(-8, "illegal endpoint #" + endpoint);
        }
        try {
            return invokeClassMethod(
                    this.getJsEngine(),
                    endpointClassAndMethod[0],
                    endpointClassAndMethod[1],
                    args
            );
        }
        catch (ActionLookupException lookupException) {
            throw new FgcActionException(-10, lookupException.getTip());
        }
        catch (ActionInvokeException invokeException) {
            throw new FgcActionException(-9, invokeException.getTip());
        }
        catch (FgcActionException actionException) {
            throw actionException;
        }
        catch (Throwable e) {
            Logger.error(
                    "FGC_Action",
                    "unknown throwable#" + e.getClass().getName()
            );
            throw new FgcActionException(-1, "Throwable");
        }
    }
    /**
     * Returns null rather than throwing when neither the registry nor Class.forName finds the
     * name; invokeClassMethod turns that null into ActionLookupException.
     */
    private static Class<?> findActionClass(String className, Object... args) {
        Class<?> clazz;
        if ((clazz = classRegistry.get(className)) != null) {
            return clazz;
        }

        // 反射查找Action类
        String fullClassName = TwoStringBuilderConcat.concat("com.huawei.wisefunction.action.", className);
        try {
            return Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Action调用异常：类或方法未找到异常
     */
    public static class ActionLookupException extends TipException {
        public static final long serialVersionUID = 617134468048611622L;

        /**
         * Raised when the class or method can't be resolved; invokeEndpoint reports its tip under
         * code -10.
         */
        public ActionLookupException(String tip) {
            super(tip);
        }
    }

    /**
     * Action调用异常
     */
    public static class ActionInvokeException extends TipException {
        public static final long serialVersionUID = 617134468048611622L;

        /**
         * Raised when instantiation or the reflective call fails; invokeEndpoint reports its tip
         * under code -9.
         */
        public ActionInvokeException(String tip) {
            super(tip);
        }
    }
}
