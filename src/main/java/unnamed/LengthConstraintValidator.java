/*
 * Checks that a character sequence's length lies within the bounds of a RangeLimit. The bounds
 * must be loaded by initialize before isValid is used.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class LengthConstraintValidator implements Validator<RangeLimit, CharSequence>
{
    public String message;
    public int minLength;
    public int maxLength;
    
    @Override
    public void initialize(final String str, final RangeLimit rangeLimit) throws KfsValidationException {
        // The limit is validated first, so a rejected RangeLimit throws before any bound or
        // message is stored.
        RangeValidator.validate(rangeLimit);
        this.minLength = rangeLimit.min();
        this.maxLength = rangeLimit.max();
        this.message = MessageFormatter.format(rangeLimit, str);
    }
    
    @Override
    public boolean isValid(final CharSequence charSequence) {
        // Null counts as valid, and both bounds are inclusive. With min 2 and max 5, "ab" and
        // "abcde" pass, while "a" and "abcdef" fail.
        return charSequence == null || (charSequence.length() >= this.minLength && charSequence.length() <= this.maxLength);
    }
    
    @Override
    public String getMessage() {
        return this.message;
    }
}
