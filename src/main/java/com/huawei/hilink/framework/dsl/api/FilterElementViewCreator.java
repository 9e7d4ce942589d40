/*
 * Creator for FILTER_ELEMENT: apply casts the argument to Context and calls
 * createFilterElementViewEntry4, giving SemiFilterElementView on phones and null elsewhere.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;

import java.util.function.Function;

public final class FilterElementViewCreator implements Function {
    public FilterElementViewCreator() {
    }

    @Override
    public final Object apply(Object context) {
        return CardViewCreatorMap.createFilterElementViewEntry4((Context) context);
    }

    public FilterElementViewCreator(int i) {
    }
}
