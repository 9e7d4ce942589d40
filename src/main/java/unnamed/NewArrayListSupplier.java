/*
 * Raw Supplier that returns a new, empty ArrayList on each get; the int constructor ignores its
 * argument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class NewArrayListSupplier implements Supplier {
    public NewArrayListSupplier() {}

    @Override
    public final Object get() {
        return new ArrayList();
    }

    public NewArrayListSupplier(int i) {}
}
