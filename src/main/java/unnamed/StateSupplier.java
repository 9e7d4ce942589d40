/*
 * Supplier whose get returns rc0.s() on each call; the int constructor ignores its argument.
 */
package unnamed;

import java.util.function.Supplier;

public final class StateSupplier implements Supplier {
    public StateSupplier() {
    }

    public StateSupplier(int i) {
    }

    @Override
    public final Object get() {
        return rc0.s();
    }
}
