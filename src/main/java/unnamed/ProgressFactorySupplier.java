/*
 * A raw Supplier that builds a ProgressFactory on each call; the int constructor argument is
 * ignored.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.progress.ProgressFactory;

import java.util.function.Supplier;

/**
 * Each get() call returns a new ProgressFactory.
 */
public final class ProgressFactorySupplier implements Supplier {
    public ProgressFactorySupplier(int i) {
    }

    @Override
    public final Object get() {
        return new ProgressFactory();
    }
}
