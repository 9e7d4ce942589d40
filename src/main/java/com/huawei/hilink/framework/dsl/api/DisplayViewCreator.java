/*
 * Creator for DISPLAY: apply casts the argument to Context, calls createDisplayViewEntry2 and
 * returns SemiDisplayView on phones, otherwise null.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class DisplayViewCreator implements Function {
    public DisplayViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createDisplayViewEntry2((Context) context);
    }

    public DisplayViewCreator(int i) {
    }
}
