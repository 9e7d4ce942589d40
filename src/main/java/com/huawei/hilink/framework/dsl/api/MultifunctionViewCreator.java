/*
 * Creator for MULTIFUNCTION: apply casts to Context and calls createMultifunctionViewEntry2,
 * giving SemiMultifunctionView on a phone client and null otherwise.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class MultifunctionViewCreator implements Function {
    public MultifunctionViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createMultifunctionViewEntry2((Context) context);
    }

    public MultifunctionViewCreator(int i) {
    }
}
