/*
 * Checks that a char array's length lies within the bounds of a RangeLimit. initialize must run
 * first, because it loads the bounds and the message that isValid and getMessage read.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class CharArrayLengthValidator implements ResultValidator<RangeLimit, char[]> {
    public int minLength;
    public int maxLength;
    public String message;
    @Override
    public void initialize(String fieldName, RangeLimit rangeLimit) throws KfsValidationException {
        RangeValidator.validate(rangeLimit);
        this.minLength = rangeLimit.min();
        this.maxLength = rangeLimit.max();
        this.message = ErrorMessages.formatRangeMessage(rangeLimit,fieldName);
    }

    @Override
    public boolean isValid(char[] value) {
        // A null array passes; only non-null arrays are measured.
        if(value == null){
            return true;
        }
        int length = value.length;
        // Both bounds are inclusive: with min 2 and max 4, lengths 2 to 4 pass and 5 fails.
        if(length < this.minLength || length > this.maxLength){
            return false;
        }
        return true;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
