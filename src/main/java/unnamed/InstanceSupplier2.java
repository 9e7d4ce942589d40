/*
 * Supplier that builds a new SuppliedObject on each get call, holding no state between calls.
 */
package unnamed;

import java.util.function.Supplier;

public final class InstanceSupplier2 implements Supplier {
    public InstanceSupplier2() {
    }

    @Override
    public final Object get() {
        return new SuppliedObject();
    }

    public InstanceSupplier2(int i) {
    }
}
