package unnamed;

import com.huawei.hilink.framework.dsl.template.single.SingleFactory;

import java.util.function.Supplier;

/**
 * Each get() call returns a new SingleFactory, so instances are never shared.
 */
public final class SingleFactorySupplier implements Supplier {
    public SingleFactorySupplier() {
    }

    @Override
    public final Object get() {
        return new SingleFactory();
    }

    public SingleFactorySupplier(int i) {
    }
}
