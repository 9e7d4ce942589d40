package unnamed;

import com.huawei.hilink.framework.dsl.template.countdown.CountDownFactory;

import java.util.function.Supplier;

/**
 * Supplies a new CountDownFactory for both COUNTDOWN card types; the int argument is ignored.
 */
public final class CountDownFactorySupplier implements Supplier {
    public CountDownFactorySupplier(int i) {
    }

    @Override
    public final Object get() {
        return new CountDownFactory();
    }
}
