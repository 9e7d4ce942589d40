/*
 * Supplier that builds a new IncreaseDecreaseModel on every get, so callers never share an
 * instance. The int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.increasedecrease.model.IncreaseDecreaseModel;

import java.util.function.Supplier;

public final class IncreaseDecreaseModelSupplier implements Supplier {
    public IncreaseDecreaseModelSupplier() {}

    @Override
    public final Object get() {
        return new IncreaseDecreaseModel();
    }

    public IncreaseDecreaseModelSupplier(int i) {}
}
