/*
 * Returns a new EnumFactory on every get call; the int constructor argument is ignored.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.enumdir.EnumFactory;

import java.util.function.Supplier;

public final class EnumFactorySupplier implements Supplier {
    public EnumFactorySupplier(int i) {
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        return new EnumFactory();
    }
}
