/*
 * Creator for TIMER: apply casts the argument to Context and calls createTimerViewEntry2, yielding
 * SemiTimerView on phones or null elsewhere.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class TimerViewCreator implements Function {
    public TimerViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createTimerViewEntry2((Context) context);
    }

    public TimerViewCreator(int i) {
    }
}
