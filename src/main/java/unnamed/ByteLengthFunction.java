/*
 * Casts each value to a_2 and returns the length of its b array; other types throw
 * ClassCastException.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class ByteLengthFunction implements ToIntFunction {
    public ByteLengthFunction() {
    }

    @Override
    public final int applyAsInt(final Object value) {
        return ((org.apache.commons.compress.harmony.pack200.a.a_2) value).b.length;
    }
}
