/*
 * Holds a script name, a revision number, an error tip and a string option map for a script
 * engine, while the three binding methods take their arguments and drop them. The constructor
 * keeps "dummy.js" when the given name is null or empty and copies any given options, so
 * getScenarioId returns whatever the creator put under "scenarioId".
 */
package com.huawei.wisefunction.engine;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class JSEngine implements JsBindingRegistry {

    public String scriptName = "dummy.js";
    public int revision = 1;
    public String errorTip = "";
    public final Map<String, String> options = new HashMap<>();

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String name) {
        this.scriptName = name;
        revision = 1;
    }

    public JSEngine(String name, Map<String, String> options) {
        if (!TextUtils.isEmpty(name)) {
            this.scriptName = name;
        }
        if (options != null) {
            this.options.putAll(options);
        }
    }

    /**
     * getScenarioId
     *
     * @return scenarioId
     */
    public final String getScenarioId() {
        return options.get("scenarioId");
    }

    @Override
    public String toString() {
        return "JSEngine@" + hashCode();
    }

    @Override
    public void addBinding(String name, Object value) {
        // do nothing
    }

    @Override
    public void addClassMap(Map<String, Class<?>> uiImport) {
        // do nothing
    }

    @Override
    public void addClasses(Collection<Class<?>> cls) {
        // do nothing
    }
}
