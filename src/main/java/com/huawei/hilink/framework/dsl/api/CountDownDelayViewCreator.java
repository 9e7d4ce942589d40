/*
 * Creator stored under COUNTDOWN_DELAY: apply casts the argument to Context and calls
 * createCountDownViewEntry4, ending in SemiCountDownView on phones and null elsewhere.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class CountDownDelayViewCreator implements Function {
    public CountDownDelayViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createCountDownViewEntry4((Context) context);
    }

    public CountDownDelayViewCreator(int i) {
    }
}
