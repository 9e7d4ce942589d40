/*
 * Creator stored under CONNECT: apply casts its argument to Context and forwards through
 * createConnectViewEntry, yielding SemiConnectView on phones or null elsewhere.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class ConnectViewCreator implements Function {
    public ConnectViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createConnectViewEntry((Context) context);
    }

    public ConnectViewCreator(int i) {
    }
}
