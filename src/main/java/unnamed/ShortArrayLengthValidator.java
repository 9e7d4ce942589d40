/*
 * Checks that the length of a short array lies within the inclusive min and max of a RangeLimit
 * annotation. initialize must run first: it validates the annotation, copies the bounds and
 * formats the message.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

/**
 * 针对数组长度的校验
 *
 */
public class ShortArrayLengthValidator implements Validator<RangeLimit, short[]> {
    public int min;
    public int max;
    public String message;

    @Override
    public void initialize(String fieldName, RangeLimit annotation) throws KfsValidationException {
        RangeValidator.validate(annotation);

        min = annotation.min();
        max = annotation.max();
        message = MessageFormatter.format(annotation, fieldName);
    }

    @Override
    public boolean isValid(short[] value) {
        // A null array counts as valid. With min 2 and max 4, lengths 2, 3 and 4 pass and length 5
        // fails.
        if (value == null) {
            return true;
        }

        int length = value.length;
        return length >= min && length <= max;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
