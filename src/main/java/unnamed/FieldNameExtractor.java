package unnamed;

import java.lang.reflect.Field;
import java.util.function.Function;

/**
 * Function that returns the name of a given reflected field.
 */
public final class FieldNameExtractor implements Function {
    public FieldNameExtractor() {}

    /**
     * Input must be a Field, otherwise a ClassCastException is thrown.
     */
    @Override
    public final Object apply(Object input) {
        return ((Field) input).getName();
    }

    /**
     * The argument is ignored.
     */
    public FieldNameExtractor(int i) {}
}
