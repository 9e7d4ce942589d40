package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

/**
 * Raw Function: apply casts its input to Context, so other types throw ClassCastException. The int
 * constructor ignores its argument.
 */
public final class CardBuilderContextMapper5 implements Function {
    public CardBuilderContextMapper5() {}

    @Override
    public final Object apply(Object context) {
        return CardBuilder.ViewEntryFactory.createEnumViewEntry2((Context) context);
    }

    public CardBuilderContextMapper5(int i) {}
}
