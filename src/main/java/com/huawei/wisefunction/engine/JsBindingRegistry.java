package com.huawei.wisefunction.engine;

import java.util.Collection;
import java.util.Map;

/**
 * Names, values and classes offered here are meant for a script engine; JSEngine accepts and
 * discards all of them.
 */
public interface JsBindingRegistry {

    /**
     * @param name  name
     * @param value value
     * @hide
     */
    void addBinding(String name, Object value);

    /**
     * @param clsMap class map
     * @hide
     */
    void addClassMap(Map<String, Class<?>> clsMap);

    /**
     * @param cls extension classes
     * @hide
     */
    void addClasses(Collection<Class<?>> cls);

}
