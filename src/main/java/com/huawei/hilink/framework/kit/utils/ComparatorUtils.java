package com.huawei.hilink.framework.kit.utils;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders display names and ids in the order of the current locale.
 */
public class ComparatorUtils {
    private ComparatorUtils() {
    }

    /**
     * Compares two strings; null sorts before any string.
     *
     * @param first  first string
     * @param second second string
     * @return negative, zero or positive as first sorts before, with or after second
     */
    public static int compare(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return Collator.getInstance(Locale.getDefault()).compare(first, second);
    }
}
