/*
 * Returns a HagCacheManager.SunBean's date as a long through ToLongFunction; any other argument
 * type throws ClassCastException.
 */
package com.huawei.wisefunction.util;

import java.util.function.ToLongFunction;

public final class SunBeanLongExtractor implements ToLongFunction {
    public SunBeanLongExtractor() {
    }

    public SunBeanLongExtractor(int i) {
    }

    @Override
    public final long applyAsLong(Object sunBean) {
        return ((HagCacheManager.SunBean) sunBean).getDate();
    }
}
