/*
 * Supplies a long through a read that may throw IOException. Both default methods wrap that read
 * in LongValueSources.getAsLong, so callers need not catch the checked exception.
 */
package unnamed;

import java.io.IOException;
import java.util.function.LongSupplier;

@FunctionalInterface
public interface LongValueSource {
    long getAsLong() throws IOException;

    default LongSupplier asLongSupplier() {
        final LongValueSource source = this;

        return () -> LongValueSources.getAsLong(source);
    }

    default long getLongValue() {
        return LongValueSources.getAsLong(this);
    }
}
