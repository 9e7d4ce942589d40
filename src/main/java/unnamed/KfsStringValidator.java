/*
 * Checks that a byte array's length lies within bounds set by init from a RangeLimit; until init
 * runs, both bounds are zero.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class KfsStringValidator implements ResultValidator<RangeLimit, byte[]> {
    public int minLength;
    public int maxLength;
    public String message;

    @Override
    public void init(String fieldName, RangeLimit rangeLimit) throws KfsValidationException {
        RangeValidator.validate(rangeLimit);
        minLength = rangeLimit.min();
        maxLength = rangeLimit.max();
        message = MessageFormatter.formatMessage(rangeLimit, fieldName);
    }

    @Override
    public boolean isValid(byte[] data) {
        // Null counts as valid; only length is checked here.
        if (data == null) {
            return true;
        }
        int byteLength = data.length;
        // Bounds are inclusive: with min 1 and max 16, lengths 1 to 16 pass and lengths 0 and 17
        // fail.
        if (byteLength < minLength || byteLength > maxLength) {
            return false;
        }
        return true;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
