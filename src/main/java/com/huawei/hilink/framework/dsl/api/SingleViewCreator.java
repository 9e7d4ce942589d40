/*
 * Exposes CardViewCreatorMap.createSingleViewEntry2 as a stateless Function that turns a Context
 * into the created view.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class SingleViewCreator implements Function {
    public SingleViewCreator() {}

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createSingleViewEntry2((Context) context);
    }

    /**
     * Ignores its int argument and keeps no state.
     */
    public SingleViewCreator(int i) {}
}
