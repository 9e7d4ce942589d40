package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;

import java.util.List;

/**
 * SafeList
 *
 */
public final class SafeList {
    /**
     * get
     *
     * @param input input
     * @param i index
     * @return get value
     * @param <E> type
     */
    public static <E> OptionalX<E> get(List<E> input, int i) {
        // Checks range before get(), so a bad index returns empty instead of throwing.
        if (CollectionUtils.isEmpty(input) || i < 0 || i >= input.size()) {
            FastLogger.error("list is empty or IndexOutOfBounds");
            return OptionalX.empty();
        }
        return OptionalX.ofNullable(input.get(i));
    }

    /**
     * getFirst
     *
     * @param input input
     * @return getFirst
     * @param <E> type
     */
    public static <E> OptionalX<E> getFirst(List<E> input) {
        return get(input, 0);
    }

    /**
     * getLimitedLenList
     *
     * @param input     input
     * @param maxLength maxLength
     * @param <T>       type
     * @return getLimitedLenList
     */
    public static <T> List<T> getLimitedLenList(List<T> input, int maxLength) {
        // Returns the input itself when it is null, already short enough, or maxLength is
        // negative. Otherwise it returns a subList view backed by input, not a copy, so later
        // changes to input's size invalidate it. Example: size 10, max 3 gives elements 0..2.
        List<T> trunList = input;
        if (input != null && input.size() > maxLength && maxLength >= 0) {
            FastLogger.error("list len exceed {}", maxLength);
            trunList = input.subList(0, maxLength);
        }
        return trunList;
    }
}
