/*
 * Supplier whose get returns GetBatteryState.batteryManagerNullError(); the int constructor
 * ignores its argument.
 */
package unnamed;

import com.huawei.wisefunction.action.GetBatteryState;

import java.util.function.Supplier;

public final class BatteryStateSupplier implements Supplier {
    public BatteryStateSupplier() {}

    @Override
    public final Object get() {
        return GetBatteryState.batteryManagerNullError();
    }

    public BatteryStateSupplier(int unused) {}
}
