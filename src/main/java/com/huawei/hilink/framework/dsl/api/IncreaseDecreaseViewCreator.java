package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

/**
 * Raw Function: apply casts its input to Context, so other types throw ClassCastException. The int
 * constructor ignores its argument.
 */
public final class CardBuilderContextMapper10 implements Function {
    public CardBuilderContextMapper10() {}

    @Override
    public final Object apply(Object context) {
        return CardBuilder.ViewEntryFactory.createIncreaseDecreaseViewEntry5((Context) context);
    }

    public CardBuilderContextMapper10(int i) {}
}
