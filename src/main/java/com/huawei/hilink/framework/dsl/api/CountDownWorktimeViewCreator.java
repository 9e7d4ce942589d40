/*
 * Creator for COUNTDOWN_WORKTIME: apply casts to Context and calls createCountDownViewEntry,
 * reaching the same SemiCountDownView as COUNTDOWN_DELAY, or null on a client that is not a phone.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class CountDownWorktimeViewCreator implements Function {
    public CountDownWorktimeViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createCountDownViewEntry((Context) context);
    }

    public CountDownWorktimeViewCreator(int i) {
    }
}
