/*
 * Validates that a double array's length lies within a RangeLimit annotation's bounds; initialize
 * must be called first to load the bounds and the error message that getMessage returns.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

/**
 * KFS collection attribute length validator class, inherited from interface Validator
 */
public class LengthValidator implements Validator<RangeLimit, double[]> {

    public String message;

    public int minLength;

    public int maxLength;

    @Override
    public void initialize(String propertyName, RangeLimit annotation) throws KfsValidationException {
        RangeValidator.validate(annotation);
        minLength = annotation.min();
        maxLength = annotation.max();
        this.message = MessageFormatter.format(annotation, propertyName);
    }

    @Override
    public boolean isValid(double[] value) {
        // A null array counts as valid; only a present array is length-checked.
        if (value == null) {
            return true;
        }
        // Both bounds are inclusive: with min 2 and max 4, lengths 2 and 4 pass, 5 fails.
        return value.length >= minLength && value.length <= maxLength;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
