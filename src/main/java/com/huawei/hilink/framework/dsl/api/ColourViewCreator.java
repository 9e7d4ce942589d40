package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

/**
 * Raw Function: apply casts its input to Context, so other types throw ClassCastException. The int
 * constructor ignores its argument.
 */
public final class CardBuilderContextMapper13 implements Function {
    public CardBuilderContextMapper13() {}

    @Override
    public final Object apply(Object context) {
        return CardBuilder.ViewEntryFactory.createColourViewEntry2((Context) context);
    }

    public CardBuilderContextMapper13(int i) {}
}
