/*
 * Supplier that returns a new TimerFactory on each call; the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.timer.TimerFactory;

import java.util.function.Supplier;

public final class TimerFactorySupplier implements Supplier {
    public TimerFactorySupplier() {
    }

    @Override
    public final Object get() {
        return new TimerFactory();
    }

    public TimerFactorySupplier(int i) {
    }
}
