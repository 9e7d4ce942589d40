/*
 * Runnable that clears the device control strategy database each time it runs; neither constructor
 * keeps any state.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.db.store.OhsDeviceControlStrategyDbManager;

public final class DeviceStrategyCleanupTask implements Runnable {
    public DeviceStrategyCleanupTask() {}

    @Override
    public final void run() {
        OhsDeviceControlStrategyDbManager.clearDatabase();
    }

    // the argument is not used
    public DeviceStrategyCleanupTask(int i) {}
}
