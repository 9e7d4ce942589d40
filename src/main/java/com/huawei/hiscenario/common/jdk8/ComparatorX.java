package com.huawei.hiscenario.common.jdk8;

import java.util.Comparator;

/**
 * Comparators for StreamX.
 */
public final class ComparatorX {
    private ComparatorX() {
    }

    /**
     * Compares Comparable values by compareTo; other values throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> Comparator<T> naturalOrder() {
        return (first, second) -> ((Comparable<Object>) first).compareTo(second);
    }
}
