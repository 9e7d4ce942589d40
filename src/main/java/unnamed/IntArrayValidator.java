/*
 * Validator that rejects only zero-length int arrays. Its message is formatted in initialize from
 * the template and context.
 */
package unnamed;

public class IntArrayValidator implements Validator<ErrorContext, int[]> {
    public String message;
    
    @Override
    public void initialize(String str, final ErrorContext errorContext) {
        message = MessageFormatter.format(errorContext, str);
    }
    
    @Override
    public boolean isValid(final int[] array) {
        // For example, null gives true, {} gives false and {0} gives true.
        return array == null || array.length > 0;
    }
    
    @Override
    public String getMessage() {
        return message;
    }
}
