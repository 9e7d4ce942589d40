package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;

/**
 * SafeArray
 *
 */
public final class SafeArray {
    /**
     * get
     *
     * @param input input
     * @param i index
     * @return get value
     * @param <E> type
     */
    public static <E> OptionalX<E> get(E[] input, int i) {
        // The range check runs before indexing, so a bad index returns empty instead of throwing.
        if (isEmpty(input) || i < 0 || i >= input.length) {
            FastLogger.error("array is empty or IndexOutOfBounds");
            return OptionalX.empty();
        }
        return OptionalX.ofNullable(input[i]);
    }

    /**
     * isEmpty
     *
     * @param input input
     * @return isEmpty
     * @param <E> type
     */
    public static <E> boolean isEmpty(E[] input) {
        // A null array and a zero-length array are both empty.
        return input == null || input.length == 0;
    }
}
