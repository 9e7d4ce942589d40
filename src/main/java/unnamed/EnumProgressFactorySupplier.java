/*
 * Hands out a new EnumProgressFactory on every get call; the int passed to the constructor is
 * ignored.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.enumprogress.EnumProgressFactory;

import java.util.function.Supplier;

public final class EnumProgressFactorySupplier implements Supplier {
    public EnumProgressFactorySupplier(int i) {
    }

    @Override
    public final Object get() {
        return new EnumProgressFactory();
    }
}
