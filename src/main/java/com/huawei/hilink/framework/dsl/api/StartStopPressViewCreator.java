/*
 * Creator for START_STOP_PRESS: apply casts the argument to Context and calls
 * createStartStopPressViewEntry2, returning SemiStartStopPressView on phones or null elsewhere.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class StartStopPressViewCreator implements Function {
    public StartStopPressViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createStartStopPressViewEntry2((Context) context);
    }

    public StartStopPressViewCreator(int i) {
    }
}
