/*
 * A stateless handler whose handle answers with FgcService's result for the intent, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.getDeviceId: passes the intent to FgcService.getDeviceId.
 */
public final class DeviceIdAdapter implements FgcService.FunctionHandler {
    public DeviceIdAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.getDeviceId(intent);
    }

    /**
     * Ignores its argument, same as the no-argument constructor.
     */
    public DeviceIdAdapter(int i) {
    }
}
