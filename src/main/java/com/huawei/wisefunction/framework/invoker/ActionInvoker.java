/*
 * Turns "Class.method" action requests into reflective calls on action classes, which are found
 * through a static name map or under a fixed package prefix. Cloud messages go through
 * parseActionMsg, dispatchMsg and invokeLocalJava. That path picks a public overload whose
 * annotated parameters all find keys in the params map, then fills the arguments by key. Direct
 * calls go through invokeWithEngine or invokeByName, then checkEndpoint, invokeEndpoint and
 * resolveAndInvoke, which turn failures into FgcActionException codes. invokeEndpoint reads the
 * JSEngine stored on this instance, so it must be set first, as invokeWithEngine does.
 */
package com.huawei.wisefunction.framework.invoker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.fgc.service.ErrorLogger;
import com.huawei.fgc.service.InfoLogger;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.engine.JSEngine;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.exception.FlowEndException;
import com.huawei.wisefunction.exception.TipException;
import com.huawei.wisefunction.framework.action.EngineSDK;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.ReflectionUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

import unnamed.TwoStringBuilderConcat;

/**
 * Extends AbstractAction so it can hold the JSEngine that invokeEndpoint hands to each action
 * instance it creates.
 */
public final class ActionInvoker extends AbstractAction {
    public static final String ACTION_PACKAGE_PREFIX = "com.huawei.wisefunction.action.";

    public static final String INVOKER_NAME = "ActionInvoker";

    /**
     * Checks the map by bare name first; otherwise it loads the prefixed name, e.g. "Foo" becomes
     * "com.huawei.wisefunction.action.Foo", and returns null when no such class exists. The
     * varargs are not read, and classes found by loading are not added to the map.
     */
    public static Class<?> findActionClass(String className, Object... args) {
        Class<?> clazz = ACTION_CLASSES.get(className);
        if (clazz != null) {
            return clazz;
        }
        className = TwoStringBuilderConcat.concat(ACTION_PACKAGE_PREFIX, className);
        try {
            clazz = Class.forName(className);
            return clazz;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Maps bare class names to classes outside the action package; filled once in the static block
     * and read by findActionClass.
     */
    public static Map<String, Class<?>> ACTION_CLASSES;

    static {
        ACTION_CLASSES = new HashMap<>();
        ACTION_CLASSES.put("EngineSDK", EngineSDK.class);
    }

    /**
     * Validates the "Class.method" shape before invokeEndpoint indexes parts[0] and parts[1].
     * String.split drops trailing empty pieces, so "Foo." yields one part and fails the length
     * test, while ".bar" fails the class test. The method-name failure throws FgcActionException
     * with code -410 instead of the args exception.
     */
    public final void checkEndpoint(String endpoint) throws FgcActionArgsException {
        if (TextUtils.isEmpty(endpoint)) {
            throw new FgcActionArgsException("illegal endpoint");
        } else {
            String[] parts = endpoint.split("\\.");
            if (parts.length != 2) {
                throw new FgcActionArgsException("illegal endpoint length");
            } else if (TextUtils.isEmpty(parts[0])) {
                throw new FgcActionArgsException("illegal endpoint class");
            } else if (TextUtils.isEmpty(parts[1])) {
                throw new FgcActionException(-410, "illegal endpoint method");
            }
        }
    }

    /**
     * Returns the action type followed by the dispatch result as text, e.g. type "notify" with a
     * successful call gives "notifytrue".
     */
    public String describeAction(String json) {
        ActionMsg actionMsg = parseActionMsg(json);
        return actionMsg.getActionType() + dispatchMsg(actionMsg);
    }

    public static void removeUnmatchedMethods(Map<String, Object> params, LinkedList<Method> methods) {
        Iterator<Method> iterator = methods.iterator();

        nextMethod:
        while(iterator.hasNext()) {
            Method method = iterator.next();
            Annotation[][] paramAnnotations = method.getParameterAnnotations();
            if (paramAnnotations.length != 0) {
                int paramCount = paramAnnotations.length;
                int paramIndex = 0;

                nextParam:
                while(paramIndex < paramCount) {
                    Annotation[] annotations = paramAnnotations[paramIndex];
                    int annotationCount = annotations.length;

                    for(int i = 0; i < annotationCount; ++i) {
                        Annotation annotation = annotations[i];
                        // Only the first ParametersMatch on a parameter counts; a present key
                        // advances to the next parameter.
                        if (annotation instanceof ActionMsg.ParametersMatch) {
                            if (params.containsKey(((ActionMsg.ParametersMatch)annotation).key())) {
                                ++paramIndex;
                                continue nextParam;
                            }
                            // A missing key ends the annotation scan, and falling out of the loop
                            // leads to removal, which also happens when a parameter has no
                            // ParametersMatch annotation at all.
                            break;
                        }
                    }

                    // every parameter needs a matching key, otherwise the method is dropped
                    iterator.remove();
                    continue nextMethod;
                }
            }
        }

    }

    /**
     * Accepts only endpoints with exactly one dot, counted character by character, so
     * "Foo.bar.baz" is rejected before any split; a null or empty endpoint also returns false.
     */
    public final boolean dispatchMsg(ActionMsg actionMsg) {
        String endpoint = actionMsg.getEndpoint();
        int dotCount;
        if (TextUtils.isEmpty(endpoint)) {
            Logger.error("FGC_Action", "ActionInvoker#endpoint is empty!");
            return false;
        } else {
            int length = endpoint.length();
            dotCount = 0;

            for(int i = 0; i < length; ++i) {
                if (endpoint.charAt(i) == '.') {
                    ++dotCount;
                }
            }

            if (dotCount != 1) {
                Logger.info("FGC_Action", "ActionInvoker#input ActionMsg Endpoint illegal!");
                return false;
            } else {
                return this.invokeLocalJava(actionMsg);
            }
        }
    }

    /**
     * Builds the argument array by position: each slot gets params.get of its parameter's first
     * ParametersMatch key, and slots without that annotation stay null. After
     * removeUnmatchedMethods every key exists, though its value may still be null.
     */
    public static Object[] buildArgs(Map<String, Object> params, Method method) {
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        Object[] args = new Object[paramAnnotations.length];

        for(int i = 0; i < paramAnnotations.length; ++i) {
            Annotation[] annotations = paramAnnotations[i];
            int annotationCount = annotations.length;

            for(int j = 0; j < annotationCount; ++j) {
                Annotation annotation = annotations[j];
                if (annotation instanceof ActionMsg.ParametersMatch) {
                    args[i] = params.get(((ActionMsg.ParametersMatch)annotation).key());
                    break;
                }
            }
        }

        return args;
    }

    /**
     * Runs the call with the engine stored on this instance and maps failures to codes: a missing
     * class or method becomes -10, and instantiation or invocation trouble becomes -9. Any other
     * throwable that is not already an FgcActionException is logged by class name and becomes -1.
     * The endpoint must already split into two parts, as checkEndpoint ensures, because the
     * indexing happens before the try.
     */
    public final Object invokeEndpoint(String endpoint, Object... args) {
        String[] parts = endpoint.split("\\.");
        try {
            JSEngine jsEngine = getJsEngine();
            return resolveAndInvoke(jsEngine, parts[0], parts[1], args);
        } catch (ActionNotFoundException e) {
            // NOSONAR
            throw new FgcActionException(-10, e.getTip());
        } catch (InvocationException e) {
            // NOSONAR
            throw new FgcActionException(-9, e.getTip());
        } catch (FgcActionException e) {
            // Codes raised by the action itself or by invokeMethod pass through unchanged instead
            // of collapsing to -1.
            throw e;
        } catch (Throwable e) {
            Logger.error("FGC_Action", "unknown throwable#".concat(e.getClass().getName()));
            throw new FgcActionException(-1, "Throwable");
        }
    }

    /**
     * Keeps every public method with exactly this name, so all overloads become candidates, in the
     * order of the given array.
     */
    public static LinkedList<Method> findPublicMethods(String funcName, Method[] methods) {
        LinkedList<Method> linkedList = new LinkedList<>();
        int count = methods.length;

        for(int i = 0; i < count; ++i) {
            Method method = methods[i];
            if (Modifier.isPublic(method.getModifiers()) && funcName.equals(method.getName())) {
                linkedList.add(method);
            }
        }

        return linkedList;
    }

    /**
     * Builds the event handed to actions called from cloud JSON. It sets fixed origin fields, sets
     * scenarioId and flowId only when they are non-empty, and falls back to a fixed default when
     * virtualAppId is missing.
     */
    public final Event buildEvent(JSONObject json) {
        Event event = new Event();
        event.set("autoEvent", false);
        event.set("from", "com.huawei.fgcCloud");
        event.set("reason", 0);
        String scenarioId = json.optString("scenarioId");
        if (!TextUtils.isEmpty(scenarioId))
            event.set("scenarioId", scenarioId);
        String flowId = json.optString("flowId");
        if (!TextUtils.isEmpty(flowId))
            event.set("flowId", flowId);
        String vappId = json.optString("virtualAppId");
        event.set("virtualAppId", !(TextUtils.isEmpty(vappId)) ? vappId : "20220305");
        return event;
    }

    /**
     * Stores the engine on this instance before invoking, so later invokeByName calls on the same
     * instance reuse it. A wrong number of parts returns Boolean false rather than throwing;
     * checkEndpoint then rejects empty class names with an exception.
     */
    public Object invokeWithEngine(JSEngine jsEngine, String endpoint, Object... params) {
        String[] parts = endpoint.split("\\.");
        if (parts.length != 2) {
            Logger.error("FGC_Action", "action endpoint is not correct");
            return false;
        }
        setJsEngine(jsEngine);
        checkEndpoint(endpoint);
        return invokeEndpoint(endpoint, params);
    }

    /**
     * Runs a cloud message only when its runtime type is "Local.Java", and gives each call a new
     * engine built from the message's flowId and scenarioId. Null params call the method with no
     * arguments, a Map goes through invokeWithParams, and any other params type returns false. The
     * boolean only reports whether the reflective call completed; the method's return value is
     * dropped.
     */
    public final boolean invokeLocalJava(ActionMsg actionMsg) {
        String[] endpoints = actionMsg.getEndpoint().split("\\.");
        // dispatchMsg counts one dot, but split still yields a single part for "Foo.", which this
        // guards.
        if (endpoints.length < 2) {
            Logger.info("FGC_Action", "ActionInvoker#endpoint length less than 2");
            return false;
        }
        if (!"Local.Java".equals(actionMsg.getType())) {
            Logger.info("FGC_Action", "ActionInvoker#local runtime is not Java!");
            return false;
        }
        HashMap<String, String> extension = new HashMap<>();
        extension.put("scenarioId", actionMsg.getScenarioId());
        String flowId = actionMsg.getFlowId();
        JSEngine engine = new JSEngine(flowId, extension);
        String classz = endpoints[0];
        String functionName = endpoints[1];
        Object params = actionMsg.getParams();
        if (params == null) {
            return invokeNoArgMethod(classz, functionName, engine);
        } else {
            return params instanceof Map ? invokeWithParams(classz, functionName, JSObject.toHashMap((Map)params), engine) : false;
        }
    }

    /**
     * A fresh ActionMsg is returned even when the text does not parse or lacks endpoint or type;
     * then none of its fields are set here.
     */
    public static ActionMsg parseActionMsg(String json) {
        Logger.info("FGC_Action", "ActionInvoker#receive json from cloud ");
        ActionMsg actionMsg = new ActionMsg();
        com.alibaba.fastjson.JSONObject actionJson;
        try {
            actionJson = JSON.parseObject(json);
        } catch (JSONException e) {
            Logger.error("FGC_Action", "ActionInvoker not json type");
            return actionMsg;
        }
        if (actionJson == null || !actionJson.containsKey("endpoint") || !actionJson.containsKey("type")) {
            Logger.error("FGC_Action", "ActionInvoker#action json is error!");
            return actionMsg;
        }
        String traceId = actionJson.getString("traceId");
        if (!TextUtils.isEmpty(traceId)) {
            InfoLogger.logInfo("ActionInvoker#traceId#", traceId, "FGC_Action");
        }
        // Params are kept only when they form a JSON object. scenarioId comes from the
        // notifyScenarioId key inside params and flowId from params too, each only when it is a
        // string.
        Object paramsSourceObj = actionJson.get("params");
        if (paramsSourceObj instanceof com.alibaba.fastjson.JSONObject) {
            com.alibaba.fastjson.JSONObject paramsSourceJb = (com.alibaba.fastjson.JSONObject) paramsSourceObj;
            Map<String, Object> jsonMap = JSON.toJavaObject(paramsSourceJb, Map.class);
            Map<String, Object> paramsMap = JSObject.toHashMap(jsonMap);
            Object scenarioValue = paramsMap.get("notifyScenarioId");
            if (scenarioValue instanceof String) {
                String scenarioStr = (String)scenarioValue;
                actionMsg.setScenarioId(scenarioStr);
            }
            Object flowIdValue = paramsMap.get("flowId");
            if (flowIdValue instanceof String) {
                String flowIdStr = (String)flowIdValue;
                actionMsg.setFlowId(flowIdStr);
            }
            actionMsg.setParams(paramsMap);
        }
        // These fields are read even when absent, in which case fastjson's getString gives null.
        actionMsg.setActionId(actionJson.getString("actionId"));
        actionMsg.setActionType(actionJson.getString("actionType"));
        actionMsg.setEndpoint(actionJson.getString("endpoint"));
        actionMsg.setType(actionJson.getString("type"));
        actionMsg.setTraceId(traceId);
        return actionMsg;
    }

    /**
     * Expects the JSEngine to have been set earlier, e.g. by invokeWithEngine, since
     * invokeEndpoint reads it from this instance.
     */
    public Object invokeByName(String name, Object... param) {
        this.checkEndpoint(name);
        return invokeEndpoint(name, param);
    }

    /**
     * Returns Boolean false for any failure and otherwise the action method's own return value.
     * The target receives two arguments, the built Event and a JSObject whose inputParameter holds
     * the parsed params, so the method is looked up by those argument types.
     */
    public Object invokeFromJson(JSONObject jsonObject) {
        String endpoint = jsonObject.optString("endpoint");
        if (TextUtils.isEmpty(endpoint)) {
            Logger.error("FGC_Action", "empty endpoint");
            return false;
        }
        String[] endpointParts = endpoint.split("\\.");
        if (endpointParts.length != 2) {
            Logger.error("FGC_Action", "illegal endpoint");
            return false;
        }
        Event event = buildEvent(jsonObject);
        JSObject inputParam = new JSObject();
        HashMap<String, String> extension = new HashMap<>();
        try {
            // org.json's getString throws when params is missing, which lands in the JSONException
            // handler and returns false.
            inputParam.set("inputParameter",
                    JSObject.fromJSON(jsonObject.getString("params")));
            String extensionJson = jsonObject.optString("extension");
            // A non-empty scenarioId from the extension goes both into the engine's extension map
            // and onto the event. The event gets the extension map whenever the extension parses,
            // even if the map stays empty.
            if (!StringUtils.isBlank(extensionJson)) {
                JSObject extensionParam = JSObject.fromJSON(extensionJson);
                if (extensionParam != null) {
                    String scenarioId = extensionParam.getString("scenarioId");
                    if (!TextUtils.isEmpty(scenarioId)) {
                        extension.put("scenarioId", scenarioId);
                        event.set("scenarioId", scenarioId);
                    }
                    event.set("extension", extension);
                }
            }
        } catch (org.json.JSONException e) {
            Logger.error("FGC_Action", "invoke action#JSONException");
            return false;
        }
        String flowId = jsonObject.optString("flowId");
        JSEngine jsEngine = new JSEngine(flowId, extension);
        try {
            Logger.info("FGC_Action", "invoke java action");
            // Every throwable, FgcActionException and FlowEndException included, is swallowed here
            // and reported only as false.
            return resolveAndInvoke(jsEngine, endpointParts[0],
                    endpointParts[1], event, inputParam);
        } catch (Throwable e) {
            Logger.error("FGC_Action", "invoke action#Throwable");
            return false;
        }
    }

    /**
     * Creates the instance before looking up the method, so the action is constructed even when
     * the method is missing. Only a parameterless method declared on the class itself is found;
     * its return value is ignored and any exception it throws becomes false.
     */
    public static boolean invokeNoArgMethod(String className, String methodName, JSEngine jsJEngine) {
        Class<?> classz = findActionClass(className);
        if (classz == null) {
            ErrorLogger.logError("ClassNotFoundException#", className, "FGC_Action");
            return false;
        }
        Object instance;
        try {
            instance = classz.newInstance();
            if (instance instanceof AbstractAction) {
                ((AbstractAction)instance).setJsEngine(jsJEngine);
            }
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            Logger.error("FGC_Action", "instance#IllegalAccessException or InstantiationException");
            return false;
        }
        Method method;
        try {
            method = classz.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "get method#NoSuchMethodException");
            return false;
        }
        if (!Modifier.isPublic(method.getModifiers())) {
            Logger.error("FGC_Action", "no public method");
            return false;
        }
        try {
            method.setAccessible(true);
            method.invoke(instance);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.error("FGC_Action", "invoke#IllegalAccessException or InvocationTargetException");
            return false;
        }
        return true;
    }

    public static boolean invokeWithParams(String className, String methodName, Map<String, Object> params, JSEngine jsEngine) {
        Class functionClass = findActionClass(className);
        if (functionClass == null) {
            ErrorLogger.logError("ClassNotFoundException#", className, "FGC_Action");
            return false;
        }
        // getDeclaredMethods leaves out inherited methods, so actions must declare their entry
        // points directly.
        Method[] declaredMethods = functionClass.getDeclaredMethods();
        if (declaredMethods.length == 0) {
            Logger.error("FGC_Action", "no declare method");
            return false;
        }
        LinkedList<Method> methods = findPublicMethods(methodName, declaredMethods);
        if (methods.isEmpty()) {
            Logger.error("FGC_Action", "no public method");
            return false;
        }
        removeUnmatchedMethods(params, methods);
        if (methods.isEmpty()) {
            Logger.error("FGC_Action", "no invoke method");
            return false;
        }
        sortByParamCount(methods);
        Object classInstance;
        try {
            classInstance = functionClass.newInstance();
            if (classInstance instanceof AbstractAction) {
                ((AbstractAction)classInstance).setJsEngine(jsEngine);
            }
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            Logger.error("FGC_Action", "instance#IllegalAccessException or InstantiationException");
            return false;
        }
        Method method = methods.peekFirst();
        if (method == null) {
            return false;
        }
        Object[] methodParams = buildArgs(params, method);
        try {
            method.setAccessible(true);
            method.invoke(classInstance, methodParams);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.error("FGC_Action", "IllegalAccessException or InvocationTargetException");
            return false;
        }
        return true;
    }

    /**
     * Resolves the class and method, then runs checkEssentialPermissions before anything is
     * instantiated. It then creates a new instance, injects the engine if the instance is an
     * AbstractAction, and delegates to invokeMethod. Lookup problems surface as
     * ActionNotFoundException and construction problems as InvocationException, which
     * invokeEndpoint turns into codes -10 and -9.
     */
    public final Object resolveAndInvoke(JSEngine jsEngine, String clazz, String methodName, Object... args)
            throws ActionNotFoundException, InvocationException {
        Class<?> foundClass = findActionClass(clazz, args);
        if (foundClass == null) {
            Logger.error("FGC_Action", "class#%s not found", clazz);
            throw new ActionNotFoundException(TwoStringBuilderConcat.concat(
                    "ClassNotFoundException#", clazz));
        }

        // The lookup types are the arguments' runtime classes, which getPublicDeclaredMethod uses
        // to pick the overload.
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0, len = args.length; i < len; i++) {
            paramTypes[i] = args[i].getClass();
        }

        Method foundMethod;
        try {
            foundMethod = ReflectionUtil.getPublicDeclaredMethod(foundClass, methodName, paramTypes);
        } catch (NoSuchMethodException ignored) {
            Logger.error("FGC_Action", "method#%s not found", methodName);
            throw new ActionNotFoundException(TwoStringBuilderConcat.concat(
                    "NoSuchMethodException#", methodName));
        }

        checkEssentialPermissions(foundMethod, args);

        Object instance;
        try {
            instance = foundClass.newInstance();
            if (instance instanceof AbstractAction) {
                ((AbstractAction) instance).setJsEngine(jsEngine);
            }
        } catch (IllegalAccessException | InstantiationException ex) {
            Logger.error("FGC_Action", "newInstance#%s", ex.getClass().getName());
            throw new InvocationException("newInstance#".concat(
                    ex.getClass().getName()));
        }

        return invokeMethod(foundMethod, instance, args);
    }

    /**
     * Comparator that sorts by parameter count, most first: a three-parameter m1 against a
     * one-parameter m2 gives 1 - 3 = -2, so m1 sorts first.
     */
    public static int compareParamCount(Method m1, Method m2) {
        return m2.getParameterCount() - m1.getParameterCount();
    }

    /**
     * Carries a tip message that invokeEndpoint converts to FgcActionException code -10.
     */
    public static class ActionNotFoundException extends TipException {
        public static final long SERIAL_VERSION_UID = 617134468048611622L;

        public ActionNotFoundException(String info) {
            super(info);
        }
    }

    /**
     * Carries a tip message that invokeEndpoint converts to FgcActionException code -9.
     */
    public static class InvocationException extends TipException {
        public static final long SERIAL_VERSION_UID = 617134468048611622L;

        public InvocationException(String msg) {
            super(msg);
        }
    }

    /**
     * Unwraps exceptions thrown inside the action: FlowEndException and FgcActionException
     * propagate as they are, an IllegalArgumentException becomes FgcActionArgsException, and
     * anything else becomes InvocationException. An IllegalArgumentException raised by
     * Method.invoke itself for mismatched arguments is not caught here.
     */
    public final Object invokeMethod(Method foundMethod, Object instance, Object... args)
            throws InvocationException, FlowEndException, FgcActionException {
        try {
            foundMethod.setAccessible(true);
            return foundMethod.invoke(instance, args);
        } catch (IllegalAccessException ex) {
            throw new InvocationException("method.invoke#IllegalAccessException");
        } catch (InvocationTargetException ex) {
            Throwable targetException = ex.getTargetException();
            if (targetException instanceof FlowEndException) {
                throw (FlowEndException) targetException;
            } else if (targetException instanceof FgcActionException) {
                throw (FgcActionException) targetException;
            } else if (targetException instanceof IllegalArgumentException) {
                throw new FgcActionArgsException("action input param illegal!");
            } else {
                throw new InvocationException("method.invoke#Throwable");
            }
        }
    }

    public static void sortByParamCount(LinkedList<Method> methods) {
        // 按照参数的个数降序排序
        methods.sort(ActionInvoker::compareParamCount);
    }
}
