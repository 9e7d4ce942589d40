package unnamed;

import java.util.function.Supplier;

/**
 * The default supplier of NullSuppliers: it always yields null.
 */
public final class NullSupplier implements Supplier<Object> {
    public NullSupplier(int unused) {
    }

    @Override
    public Object get() {
        return NullSuppliers.getNullObject();
    }
}
