/*
 * Exposes CardViewCreatorMap.createIncreaseDecreaseViewEntry5 as a stateless Function that takes a
 * Context and returns the created view.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class IncreaseDecreaseViewCreator implements Function {
    public IncreaseDecreaseViewCreator() {}

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createIncreaseDecreaseViewEntry5((Context) context);
    }

    /**
     * Ignores its int argument, so it behaves like the no-argument constructor.
     */
    public IncreaseDecreaseViewCreator(int i) {}
}
