/*
 * Adapts the commons-lang3 Suppliers helper into a raw Function that maps a Supplier argument to
 * the value it supplies.
 */
package unnamed;

import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.function.Suppliers;

public final class SupplierFunction implements Function {
    public SupplierFunction() {}

    @Override
    public final Object apply(Object object) {
        // A non-Supplier argument fails the cast with ClassCastException; a null supplier yields
        // null.
        return Suppliers.get((Supplier) object);
    }

    public SupplierFunction(int i) {}
}
