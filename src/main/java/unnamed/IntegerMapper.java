/*
 * Function that casts its argument to Integer and passes it to IntegerConverter.convert; other
 * types throw ClassCastException.
 */
package unnamed;

import java.util.function.Function;

public final class IntegerMapper implements Function {
    public IntegerMapper() {
    }

    @Override
    public final Object apply(Object value) {
        return IntegerConverter.convert((Integer) value);
    }

    public IntegerMapper(int marker) {
    }
}
