/*
 * Null arrays pass, empty arrays fail, and any other length passes; init must run first, because
 * it builds the message that getMessage returns.
 */
package unnamed;

public class FloatArrayValidator implements Validator<ErrorContext, float[]> {

    public String message;

    @Override
    public void init(String field, ErrorContext ann) {
        message = MessageUtil.buildMessage(ann, field);
    }

    @Override
    public boolean isValid(float[] value) {
        if (value == null) {
            return true;
        }
        return value.length > 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
