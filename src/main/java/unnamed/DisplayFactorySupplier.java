/*
 * Supplier of fresh DisplayFactory objects; because it is raw, get() returns Object and callers
 * must cast.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.display.DisplayFactory;

import java.util.function.Supplier;

/**
 * Each get() call returns a new DisplayFactory.
 */
public final class DisplayFactorySupplier implements Supplier {
    /**
     * The int argument is ignored.
     */
    public DisplayFactorySupplier(int i) {
    }

    @Override
    public final Object get() {
        return new DisplayFactory();
    }
}
