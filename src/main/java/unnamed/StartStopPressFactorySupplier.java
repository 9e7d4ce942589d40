package unnamed;

import com.huawei.hilink.framework.dsl.template.startstoppress.StartStopPressFactory;

import java.util.function.Supplier;

/**
 * Each get() call returns a new StartStopPressFactory, so instances are never shared.
 */
public final class StartStopPressFactorySupplier implements Supplier {
    public StartStopPressFactorySupplier() {
    }

    @Override
    public final Object get() {
        return new StartStopPressFactory();
    }

    public StartStopPressFactorySupplier(int i) {
    }
}
