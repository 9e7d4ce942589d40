/*
 * Defines an integer configuration option that can enforce a lower bound: text is read with
 * parseInt, written with toString, and validate rejects values under the optional minimum.
 */
package unnamed;

import org.eclipse.californium.elements.config.ValueException;

public class BoundedIntegerParameter extends AbstractOption<Integer> {
    /**
     * Inclusive lower bound. A null value means there is no bound, and the first two constructors
     * set it to null.
     */
    public final Integer minimum;

    public BoundedIntegerParameter(String key, String description) {
        super(key, description, Integer.class, null);
        minimum = null;
    }

    public BoundedIntegerParameter(String key, String description, Integer defaultValue) {
        super(key, description, Integer.class, defaultValue);
        minimum = null;
    }

    public BoundedIntegerParameter(String key, String description, Integer defaultValue, Integer minimum) {
        super(key, description, Integer.class, defaultValue);
        this.minimum = minimum;
    }

    @Override
    public String getTypeName() {
        return "Integer";
    }

    @Override
    public Integer validate(Integer value) throws ValueException {
        // A null bound or a null value skips the check. With minimum 5, the value 5 passes and 4
        // throws ValueException.
        if (minimum != null && value != null) {
            if (value < minimum) {
                throw new ValueException("Value " + value + " must be not less than " + minimum + "!");
            }
        }
        return value;
    }

    @Override
    public Integer parse(String value) {
        return Integer.parseInt(value);
    }

    @Override
    public String format(Integer value) {
        return value.toString();
    }
}
