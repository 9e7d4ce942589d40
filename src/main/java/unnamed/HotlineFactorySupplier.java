/*
 * Supplies a new HotlineFactory on each get() call, so callers never share an instance.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.hotline.HotlineFactory;

import java.util.function.Supplier;

/**
 * Each get() call returns a new HotlineFactory.
 */
public final class HotlineFactorySupplier implements Supplier {
    /**
     * The argument is ignored.
     */
    public HotlineFactorySupplier(int i) {
    }

    @Override
    public final Object get() {
        // Returned through the raw Supplier as an Object, so callers must cast it.
        return new HotlineFactory();
    }
}
