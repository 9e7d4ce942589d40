/*
 * Checks that a boolean array's length lies in an inclusive range from a RangeLimit. configure
 * must run first, since validate reads the stored bounds and getMessage the stored text.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class BooleanArrayLengthValidator implements Validator<RangeLimit, boolean[]> {
    public int minLength;

    public int maxLength;

    public String message;

    @Override
    public void configure(String target, RangeLimit limit) throws KfsValidationException {
        RangeValidator.validate(limit);
        this.minLength = limit.min();
        this.maxLength = limit.max();
        this.message = MessageFormatter.format(limit, target);
    }

    @Override
    public boolean validate(final boolean[] value) {
        // Null passes. With min 1 and max 3, a length of 3 passes and 4 fails.
        if (value == null) {
            return true;
        }
        final int valueLen = value.length;
        return valueLen >= minLength && valueLen <= maxLength;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
