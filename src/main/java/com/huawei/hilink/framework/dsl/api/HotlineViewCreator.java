/*
 * Creator for HOTLINE: apply casts the argument to Context and calls createHotlineViewEntry2,
 * which yields SemiHotlineView on phones or null elsewhere.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class HotlineViewCreator implements Function {
    public HotlineViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createHotlineViewEntry2((Context) context);
    }

    public HotlineViewCreator(int i) {
    }
}
