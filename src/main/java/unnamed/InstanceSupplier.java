/*
 * Supplier that returns a new SuppliedInstance on each get call; both constructors do nothing.
 */
package unnamed;

import java.util.function.Supplier;

public final class InstanceSupplier implements Supplier {
    public InstanceSupplier() {
    }

    @Override
    public final Object get() {
        return new SuppliedInstance();
    }

    public InstanceSupplier(int i) {
    }
}
