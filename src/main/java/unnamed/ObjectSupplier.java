/*
 * Raw Supplier whose get returns FileUtils4.createDefault() on each call; neither constructor does
 * anything.
 */
package unnamed;

import java.util.function.Supplier;

public final class ObjectSupplier implements Supplier {
    public ObjectSupplier() {
    }

    @Override
    public final Object get() {
        return FileUtils4.createDefault();
    }

    public ObjectSupplier(int ignored) {
    }
}
