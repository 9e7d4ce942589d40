/*
 * Supplies a new IncreaseDecreaseFactory on every get call; the constructor's int argument is
 * ignored.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.increasedecrease.IncreaseDecreaseFactory;

import java.util.function.Supplier;

public final class IncreaseDecreaseSupplier implements Supplier {
    public IncreaseDecreaseSupplier(int i) {
    }

    @Override public final Object get() {
        return new IncreaseDecreaseFactory();
    }
}
