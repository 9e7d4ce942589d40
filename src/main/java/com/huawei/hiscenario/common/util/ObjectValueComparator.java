/*
 * Tests two objects for equal value, as doubles when both are numbers or numeric strings,
 * otherwise with equals.
 */
package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.newlog.FastLogger;

/**
 * ObjectValueComparator
 *
 */
public class ObjectValueComparator {
    /**
     * Unsupported types, and unparsable strings via parseDouble, raise NumberFormatException so
     * the caller can fall back.
     */
    private static double convertToDouble(final Object value) throws NumberFormatException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            return Double.parseDouble((String) value);
        }
        FastLogger.error("Cannot convert object to numeric type: " + value);
        throw new NumberFormatException();
    }

    /**
     * isValueEqual
     *
     * @param first first value
     * @param second second value
     * @return true:equal
     */
    public static boolean isValueEqual(final Object first, final Object second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        try {
            // Integer 5 and "5.0" both become 5.0 and match; Double.compare also treats NaN as
            // equal to NaN.
            return Double.compare(convertToDouble(first), convertToDouble(second)) == 0;
        } catch (NumberFormatException e) {
            return first.equals(second);
        }
    }
}
