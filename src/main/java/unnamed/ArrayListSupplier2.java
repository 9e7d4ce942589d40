/*
 * Supplies a new empty raw ArrayList on each get call; the int constructor ignores its argument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class ArrayListSupplier2 implements Supplier {
    public ArrayListSupplier2() {}

    @Override
    public final Object get() {
        return new ArrayList();
    }

    public ArrayListSupplier2(int i) {}
}
