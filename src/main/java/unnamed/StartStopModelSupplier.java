/*
 * Raw Supplier whose get returns a new StartStopModel on each call, typed as Object; the int
 * constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.startstop.model.StartStopModel;

import java.util.function.Supplier;

public final class StartStopModelSupplier implements Supplier {

    public StartStopModelSupplier() {
    }

    @Override
    public final Object get() {
        return new StartStopModel();
    }

    public StartStopModelSupplier(int i) {
    }
}
