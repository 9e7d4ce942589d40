/*
 * Supplier that returns a fresh DefaultState, built with 0, on every get call.
 */
package unnamed;

import java.util.function.Supplier;

public final class DefaultStateSupplier implements Supplier {
    public DefaultStateSupplier() {}

    @Override // java.util.function.Supplier
    public final Object get() {
        return new DefaultState(0);
    }

    public DefaultStateSupplier(int i) {}
}
