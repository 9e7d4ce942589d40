/*
 * Static helper that returns a slice of the name, computed by StringSlicer, when the name ends in
 * ".js", and returns any other name unchanged.
 */
package com.huawei.wisefunction.virtual.utils;

import unnamed.StringSlicer;

public final class JsNameUtil {

    /**
     * Always throws, so the class is only usable through its static method.
     */
    public JsNameUtil() {
        throw new UnsupportedOperationException("Util");
    }

    public static String stripJsSuffix(String name) {
        if (name.endsWith(".js")) {
            return StringSlicer.substringRange(name, 3, 0);
        }
        return name;
    }
}
