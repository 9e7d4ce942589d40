package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.util.Collection;

/**
 * Data length verifier
 */
public class SizeValidator implements Validator<RangeLimit, Collection> {
    /**
     * Set by initialize; before that both bounds are 0.
     */
    public int minSize;

    public int maxSize;

    public String message;

    /**
     * Initialization function
     *
     * @param field rangeLimit field
     * @param rangeLimit Annotation class
     * @throws KfsValidationException if checking the annotation fails
     */
    @Override
    public void initialize(String field, RangeLimit rangeLimit) throws KfsValidationException {
        // A failed annotation check throws and leaves the bounds and message unset.
        RangeValidator.validate(rangeLimit);
        minSize = rangeLimit.min();
        maxSize = rangeLimit.max();
        message = MessageFormatter.buildMessage(rangeLimit, field);
    }

    /**
     * check
     *
     * @param value Data that needs to be checked
     * @return Check result
     */
    @Override
    public boolean isValid(Collection value) {
        boolean result = true;
        // A null collection passes, so rejecting null needs a separate constraint.
        if (value == null) {
            return result;
        }

        int size = value.size();
        // Both bounds are inclusive. With min 1 and max 3, sizes 1 to 3 pass.
        if (size < minSize || size > maxSize) {
            result = false;
        }

        return result;
    }

    /**
     * Get error message
     *
     * @return Error message
     */
    @Override
    public String getMessage() {
        return message;
    }
}
