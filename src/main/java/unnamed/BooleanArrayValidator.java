/*
 * Validator that rejects only empty boolean arrays: a null array passes, and so does any array
 * with at least one element. setErrorMessage formats the message with the error context for
 * getMessage.
 */
package unnamed;

public class BooleanArrayValidator implements Validator<ErrorContext, boolean[]> {
    public String message;

    public BooleanArrayValidator() {
        super();
    }

    @Override
    public void setErrorMessage(String errorMessage, ErrorContext context) {
        this.message = MessageFormatter.format(context, errorMessage);
    }

    @Override
    public boolean isValid(boolean[] array) {
        boolean valid = true;
        if(array == null) {
            return valid;
        }

        if(array.length <= 0) {
            return false;
        }

        return valid;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
