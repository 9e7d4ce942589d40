/*
 * Creator for FILTER_ELEMENT_LEVEL: apply casts to Context and calls
 * createFilterElementViewEntry3, so this key renders the same SemiFilterElementView as
 * FILTER_ELEMENT.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class FilterElementLevelViewCreator implements Function {
    public FilterElementLevelViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createFilterElementViewEntry3((Context) context);
    }

    public FilterElementLevelViewCreator(int i) {
    }
}
