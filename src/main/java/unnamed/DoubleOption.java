package unnamed;

import org.eclipse.californium.elements.config.ValueException;

/**
 * Double option.
 */
public class DoubleOption extends AbstractOption<Double> {

    /**
     * The min value.
     */
    public final Double minValue;

    /**
     * Creates an option for a {@code double} value.
     *
     * @param key         The key used to identify the option.
     * @param description A description of the option's purpose.
     */
    public DoubleOption(String key, String description) {
        // No default and no lower limit, so checkValue accepts any value.
        super(key, description, Double.class, null, 0);
        minValue = null;
    }

    /**
     * Creates an option for a {@code double} value.
     *
     * @param key          The key used to identify the option.
     * @param description  A description of the option's purpose.
     * @param defaultValue The default value if the option is not explicitly
     *                     set.
     */
    public DoubleOption(String key, String description, Double defaultValue) {
        super(key, description, Double.class, defaultValue, 0);
        minValue = null;
    }

    /**
     * Creates an option for a {@code double} value.
     *
     * @param key          The key used to identify the option.
     * @param description  A description of the option's purpose.
     * @param defaultValue The default value if the option is not explicitly
     *                     set.
     * @param minValue     The lower limit to check new values against.
     */
    public DoubleOption(String key, String description, Double defaultValue, Double minValue) {
        super(key, description, Double.class, defaultValue, 0);
        this.minValue = minValue;
    }

    /**
     * Get the type name.
     *
     * @return the name.
     */
    @Override
    public String getTypeName() {
        return "Double";
    }

    /**
     * Returns the value unchanged and rejects only values strictly below minValue. For example,
     * with a minimum of 0.0, -0.5 throws but 0.0 passes.
     */
    @Override
    public Double checkValue(Double value) throws ValueException {
        // The check is skipped when minValue or value is null. NaN is never less than anything, so
        // it also passes.
        if ((minValue != null) && (value != null) && (value < minValue)) {
            throw new ValueException("Value " + value + " must be not less than " + minValue + "!");
        }
        return value;
    }

    /**
     * Parse the value from a string.
     *
     * @param s the string.
     * @return value.
     */
    @Override
    public Double parseValue(String s) {
        // Double.parseDouble trims surrounding whitespace. It throws NumberFormatException for
        // non-numeric text and NullPointerException for null.
        return Double.parseDouble(s);
    }

    /**
     * Format the value as a string.
     *
     * @param v the v.
     * @return the value formatted as a string.
     */
    @Override
    public String formatValue(Double v) {
        // v must not be null.
        return v.toString();
    }
}
