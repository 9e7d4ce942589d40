/*
 * Checks that a string's length lies within bounds read from a StringLength annotation, and
 * records a failure message. init must run before isValid. isValid sets the message that
 * getMessage returns.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class StringLengthValidator implements Validator<StringLength, String> {

    public String message;

    public int minLength;

    public int maxLength;

    public String fieldName;

    @Override
    public void init(String field, StringLength ann) throws KfsValidationException {
        minLength = ann.min();
        maxLength = ann.max();
        fieldName = field;
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            message = fieldName + " is null";
            return false;
        }
        // Both bounds are inclusive. With min 2 and max 5, "abc" (length 3) passes and "a" fails
        // here.
        if (value.length() < minLength) {
            message = fieldName + " length must >= " + minLength;
            return false;
        } else if (value.length() > maxLength) {
            message = fieldName + " length must <= " + maxLength;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getMessage() {
        return message;
    }
}
