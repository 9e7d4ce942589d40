/*
 * Supplies a new object from PoolFactory.create on each get; the int constructor ignores its
 * argument.
 */
package unnamed;

import java.util.function.Supplier;

public final class PoolSupplier implements Supplier {
    public PoolSupplier() {}

    @Override
    public final Object get() {
        return PoolFactory.create();
    }

    public PoolSupplier(int i) {}
}
