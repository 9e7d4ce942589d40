package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;

import unnamed.fu4;
import unnamed.ju4;

/**
 * SafeJsonArray
 *
 */
public final class SafeJsonArray {
    /**
     * @param array array
     * @param i     index
     * @return OptionalX
     */
    public static OptionalX<ju4> get(fu4 array, int i) {
        // Returns empty for a null or empty array, an index outside 0..size-1, a null element, or
        // an element whose v() is true.
        if (isEmpty(array) || i < 0 || i >= array.a.size()) {
            FastLogger.error("JsonArray is empty or IndexOutOfBounds");
            return OptionalX.empty();
        }
        ju4 obj = array.G(i);
        if (obj == null || obj.v()) {
            return OptionalX.empty();
        }
        return OptionalX.of(obj);
    }

    /**
     * isEmpty
     *
     * @param array array
     * @return true/false
     */
    public static boolean isEmpty(fu4 array) {
        // A null array counts as empty.
        return array == null || array.a.isEmpty();
    }

    /**
     * isNotEmpty
     *
     * @param array array
     * @return true/false
     */
    public static boolean isNotEmpty(fu4 array) {
        return !isEmpty(array);
    }
}
