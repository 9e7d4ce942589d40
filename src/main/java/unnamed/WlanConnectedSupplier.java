/*
 * Supplier whose get returns the result of GetWlanConnectedState.connMgrNullExc(); the int
 * constructor stores nothing, like the empty one.
 */
package unnamed;

import com.huawei.wisefunction.action.GetWlanConnectedState;

import java.util.function.Supplier;

public final class WlanConnectedSupplier implements Supplier {
    public WlanConnectedSupplier() {
    }

    @Override
    public final Object get() {
        return GetWlanConnectedState.connMgrNullExc();
    }

    public WlanConnectedSupplier(int i) {
    }
}
