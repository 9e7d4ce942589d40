/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.huawei.hiscenario.backend.util;

import java.util.Collection;

public class CollectionsX {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
