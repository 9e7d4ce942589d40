/*
 * Supplies a new commons-compress X5455_ExtendedTimestamp zip extra field on each get() call; the
 * int constructor ignores its argument.
 */
package unnamed;

import java.util.function.Supplier;

import org.apache.commons.compress.archivers.zip.X5455_ExtendedTimestamp;

public final class ExtendedTimestampSupplier implements Supplier {

    public ExtendedTimestampSupplier() {
    }

    @Override
    public final Object get() {
        return new X5455_ExtendedTimestamp();
    }

    public ExtendedTimestampSupplier(int i) {
    }
}
