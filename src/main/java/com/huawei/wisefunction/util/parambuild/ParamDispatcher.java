/*
 * Builds the chain that picks a handler by the value's runtime class: Boolean, any other Number as
 * a long, String, JSONArray, Map, then UnsupportedParamHandler. The last link catches everything
 * else, null included, and throws FgcArgsException. Only the first accepting link runs, and a
 * fresh chain is built for each call.
 */
package com.huawei.wisefunction.util.parambuild;

public class ParamDispatcher {
    // 构建处理链
    public static ParamHandler buildChain() {
        ParamHandler booleanHandler = new BooleanHandler();
        ParamHandler genericHandler = new GenericNumberHandler();
        ParamHandler stringHandler = new StringHandler();
        ParamHandler jsonArrayHandler = new JsonArrayHandler();
        ParamHandler queryMapHandler = new QueryMapHandler();
        ParamHandler unsupportedHandler = new UnsupportedParamHandler();

        booleanHandler.setNext(genericHandler);
        genericHandler.setNext(stringHandler);
        stringHandler.setNext(jsonArrayHandler);
        jsonArrayHandler.setNext(queryMapHandler);
        queryMapHandler.setNext(unsupportedHandler);

        return booleanHandler;
    }

    // 处理参数
    public static <T> void putParam(T bundle, String key, Object param) {
        buildChain().handle(bundle, key, param);
    }
}
