/*
 * Checks that a Long does not exceed a maximum taken from field metadata, treating null as valid
 * and returning a message built once during initialization.
 */
package unnamed;

public class MaxLongValidator implements Validator<FieldMeta, Long> {
    public String message;
    public long maxValue;

    /**
     * Validator Initialization
     *
     * @param fieldName field name
     * @param context   field meta
     */
    @Override
    public void initialize(String fieldName, FieldMeta context) {
        message = MessageFormatter.buildMessage(context, fieldName);
        // initialize must run before isValid, because until then maxValue is zero.
        maxValue = context.value();
    }

    @Override
    public boolean isValid(Long value) {
        if (value == null) {
            return true;
        }
        // The bound is inclusive, so a value equal to maxValue passes.
        return value.compareTo(maxValue) <= 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
