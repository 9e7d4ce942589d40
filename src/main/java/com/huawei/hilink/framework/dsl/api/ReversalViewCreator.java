package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

/**
 * Raw Function: apply casts its input to Context, so other types throw ClassCastException. The int
 * constructor ignores its argument.
 */
public final class CardBuilderContextMapper4 implements Function {
    public CardBuilderContextMapper4() {}

    @Override
    public final Object apply(Object context) {
        return CardBuilder.ViewEntryFactory.createReversalViewEntry3((Context) context);
    }

    public CardBuilderContextMapper4(int i) {}
}
