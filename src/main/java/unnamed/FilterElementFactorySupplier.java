/*
 * A Supplier that builds a new FilterElementFactory on every get() call, so no two callers receive
 * the same instance.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.filterelement.FilterElementFactory;

import java.util.function.Supplier;

public final class FilterElementFactorySupplier implements Supplier {
    public FilterElementFactorySupplier() {
    }

    @Override
    public final Object get() {
        return new FilterElementFactory();
    }

    // The argument is not used.
    public FilterElementFactorySupplier(int i) {
    }
}
