/*
 * Reads one Android system setting picked by the action's input: "settingType" selects the
 * Settings nested class through SettingType, "resultType" selects the getter through ResultMethod,
 * and "name" is the setting key. Both enum lookups ignore case. The getter is found by reflection
 * with a (ContentResolver, String) signature and called statically with the application's content
 * resolver. A null result is logged and returned as null. An unknown type or method name raises an
 * argument exception, and any reflection failure, including an exception thrown by the getter
 * itself, raises an action exception with code -430.
 */
package com.huawei.wisefunction.action;

import android.content.ContentResolver;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * action for GetSettings
 */
public class GetSettings extends AbstractAction {
    public Object execute(Event event, JSObject action) throws FgcActionException {
        JSObject inputParams = getInputParams(action);
        String name = inputParams.getString("name");
        String typeValue = inputParams.getString("settingType");
        String resultType = inputParams.getString("resultType");
        SettingType settingType;
        try {
            // Upper-casing with Locale.ROOT makes "global" and "Global" both map to GLOBAL on any
            // device locale; any other text makes valueOf throw, which is reported as an argument
            // error.
            settingType = SettingType.valueOf(typeValue.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal settingType", "illegal settingType");
        }
        ResultMethod method;
        try {
            method = ResultMethod.valueOf(resultType.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal method", "illegal method");
        }

        Logger.info("FGC_Action", "settingType#" + settingType.getClassName() + ", method#" + method.getMethodName());
        // The order of these arguments must match the parameter types given to getDeclaredMethod
        // below: the resolver first, then the key.
        Object[] args = new Object[2];
        args[0] = AndroidUtil.getApplication().getContentResolver();
        args[1] = name;
        try {
            // Settings.Global / Settings.System getter resolved by reflection, e.g. Settings.Global.getInt
            Class<?> settingClass = Class.forName("android.provider.Settings$" + settingType.getClassName());
            // For example, SYSTEM with LONG resolves to
            // android.provider.Settings$System.getLong(ContentResolver, String).
            Method getMethod = settingClass.getDeclaredMethod(method.getMethodName(), ContentResolver.class, String.class);
            // The receiver is null because the Settings getters are static. The numeric getters
            // without a default throw SettingNotFoundException for an absent key, and reflection
            // wraps that in the InvocationTargetException handled below.
            Object result = getMethod.invoke(null, args);
            // getString returns null for an absent key, so a null result reaches this branch
            // instead of an exception.
            if (result == null) {
                Logger.error("FGC_Action", "result is null");
                return null;
            }
            Logger.info("FGC_Action", "result#" + result + ", type#" + result.getClass().getSimpleName());

            return result;
        } catch (ClassNotFoundException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "get setting ClassNotFoundException", -430, "get setting ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "get setting NoSuchMethodException", -430, "get setting NoSuchMethodException");
        } catch (InvocationTargetException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "get setting InvocationTargetException", -430, "get setting InvocationTargetException");
        } catch (IllegalAccessException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "get setting IllegalAccessException", -430, "get setting IllegalAccessException");
        }
    }

    /**
     * Each constant's className is appended after "Settings$" to form the nested class's binary
     * name. Enum constants are single shared instances, so setClassName changes the name used by
     * every later execute call.
     */
    public enum SettingType {
        GLOBAL("Global"),
        SYSTEM("System");

        public String className;

        SettingType(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }

    /**
     * Each methodName must name a static method on both Settings.Global and Settings.System that
     * takes (ContentResolver, String); otherwise lookup fails with -430. As with SettingType,
     * setMethodName changes the shared constant for every later call.
     */
    public enum ResultMethod {
        INTEGER("getInt"),
        STRING("getString"),
        FLOAT("getFloat"),
        LONG("getLong");

        public String methodName;

        ResultMethod(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }
    }
}
