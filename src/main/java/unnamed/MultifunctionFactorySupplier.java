/*
 * Supplier that creates a new MultifunctionFactory on every get call, with no caching. The int
 * constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.multifunction.MultifunctionFactory;

import java.util.function.Supplier;

public final class MultifunctionFactorySupplier
        implements Supplier {
    public MultifunctionFactorySupplier() {}

    @Override
    public final Object get() {
        return new MultifunctionFactory();
    }

    public MultifunctionFactorySupplier(int i) {}
}
