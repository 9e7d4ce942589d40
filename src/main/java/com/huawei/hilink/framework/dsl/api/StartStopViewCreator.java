/*
 * Creator for START_STOP: apply casts to Context, calls createStartStopViewEntry and returns
 * SemiStartStopView on a phone client, null otherwise.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class StartStopViewCreator implements Function {
    public StartStopViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createStartStopViewEntry((Context) context);
    }

    public StartStopViewCreator(int i) {
    }
}
