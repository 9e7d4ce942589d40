/*
 * Checks that a RangeLimit's bounds satisfy 0 <= min <= max, and throws KfsValidationException
 * with a message naming the first rule broken.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class RangeValidator {
    public static void validate(RangeLimit rangeLimit) throws KfsValidationException {
        int minValue = rangeLimit.min();
        int maxValue = rangeLimit.max();
        if (minValue < 0) {
            throw new KfsValidationException("min can't be negative");
        }
        if (maxValue < 0) {
            throw new KfsValidationException("max can't be negative");
        }
        // Equal bounds pass: min 3 and max 3 return normally, while min 5 and max 3 throw here.
        if (maxValue < minValue) {
            throw new KfsValidationException("max should be bigger than min");
        }
    }
}
