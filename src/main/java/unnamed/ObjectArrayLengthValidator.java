/*
 * Checks that an Object array's length falls within the inclusive min and max of a RangeLimit
 * constraint, with a failure message built from the constraint and the field path.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class ObjectArrayLengthValidator implements Validator<RangeLimit, Object[]> {
    public String message;
    public int min;
    public int max;

    @Override
    public void init(String path, RangeLimit constraint) throws KfsValidationException {
        RangeValidator.validate(constraint);
        this.min = constraint.min();
        this.max = constraint.max();
        this.message = MessageFormatter.format(constraint, path);
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public boolean isValid(Object[] value) {
        // A null array counts as valid.
        if (value == null) {
            return true;
        }
        int len = value.length;
        // With min 1 and max 3, a length of 0 fails and lengths 1 to 3 pass.
        return len >= this.min && len <= this.max;
    }
}
