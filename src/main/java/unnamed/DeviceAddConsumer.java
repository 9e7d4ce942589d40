/*
 * Wraps DeviceAddManager.III as a RemoteApplier: apply passes the ub4 service straight through and
 * may throw RemoteException, and neither constructor keeps state.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.ailife.service.kit.manager.DeviceAddManager;

public final class DeviceAddConsumer implements RemoteApplier {
    public DeviceAddConsumer() {}

    @Override
    public final void apply(ub4 service) throws RemoteException {
        DeviceAddManager.III(service);
    }

    public DeviceAddConsumer(int unused) {}
}
