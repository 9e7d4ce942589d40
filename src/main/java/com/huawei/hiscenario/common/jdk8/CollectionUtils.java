/*
 * Null counts as empty, so isNotEmpty is true only for a non-null collection with at least one
 * element.
 */
package com.huawei.hiscenario.common.jdk8;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
