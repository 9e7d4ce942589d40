/*
 * Supplies a new EnumListFactory on each get call, so callers never share an instance through this
 * supplier.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.enumlist.EnumListFactory;

import java.util.function.Supplier;

public final class EnumListFactorySupplier implements Supplier {
    public EnumListFactorySupplier() {
    }

    @Override
    public final Object get() {
        return new EnumListFactory();
    }

    public EnumListFactorySupplier(int unused) {
    }
}
