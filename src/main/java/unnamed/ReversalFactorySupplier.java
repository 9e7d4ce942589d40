package unnamed;

import com.huawei.hilink.framework.dsl.template.reversal.ReversalFactory;

import java.util.function.Supplier;

/**
 * Each get() call returns a new ReversalFactory, so instances are never shared.
 */
public final class ReversalFactorySupplier implements Supplier {
    public ReversalFactorySupplier() {
    }

    @Override
    public final Object get() {
        return new ReversalFactory();
    }

    public ReversalFactorySupplier(int i) {
    }
}
