/*
 * Adapts the static BooleanSupplierX.evaluate() to the BooleanSupplier interface, so each
 * getAsBoolean call evaluates it again; the int constructor does nothing extra.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.BooleanSupplier;
import com.huawei.hiscenario.common.jdk8.BooleanSupplierX;

public final class BooleanSupplierImpl implements BooleanSupplier {
    public BooleanSupplierImpl() {
    }

    @Override
    public final boolean getAsBoolean() {
        return BooleanSupplierX.evaluate();
    }

    public BooleanSupplierImpl(int ignored) {
    }
}
