/*
 * Supplies a new TimerModel on each get call, through a raw-typed Supplier.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.timer.model.TimerModel;

import java.util.function.Supplier;

public final class TimerModelSupplier implements Supplier {

    @Override
    public final Object get() {
        return new TimerModel();
    }
}
