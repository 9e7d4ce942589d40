/*
 * Creates a JSEngine for a named script and its option map, passing both straight to the
 * constructor.
 */
package com.huawei.wisefunction.engine;

import java.util.Map;

public class EngineFactory {
    public static JSEngine createEngine(String scriptName, Map<String, String> options) {
        return new JSEngine(scriptName, options);
    }
}
