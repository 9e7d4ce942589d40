/*
 * Decides whether two objects hold the same value: both are compared as doubles when they convert,
 * otherwise by equals.
 */
package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.newlog.FastLogger;

/**
 * ObjectValueComparator
 *
 */
public class ObjectValueComparator {
    private static double convertToDouble(final Object obj) throws NumberFormatException {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        if (obj instanceof String) {
            return Double.parseDouble((String) obj);
        }
        FastLogger.error("Cannot convert object to numeric type: " + obj);
        throw new NumberFormatException();
    }

    /**
     * isValueEqual
     *
     * @param obj1 objec1
     * @param obj2 objec2
     * @return true:equal
     */
    public static boolean isValueEqual(final Object obj1, final Object obj2) {
        if (obj1 == null && obj2 == null) {
            return true;
        }
        if (obj1 == null || obj2 == null) {
            return false;
        }
        try {
            // Integer 5 and string "5.0" both become 5.0 and count as equal.
            return Double.compare(convertToDouble(obj1), convertToDouble(obj2)) == 0;
        } catch (NumberFormatException e) {
            // Reached when either side is neither a Number nor a parsable string, e.g. "abc"
            // against 3.
            return obj1.equals(obj2);
        }
    }
}
