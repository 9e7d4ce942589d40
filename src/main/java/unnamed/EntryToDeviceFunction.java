/*
 * Unwraps a Map.Entry through DeviceScanManager.getEntryValue; apply casts its argument, so
 * anything else throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;

import java.util.Map;
import java.util.function.Function;

public final class EntryToDeviceFunction implements Function {
    public EntryToDeviceFunction() {
    }

    @Override
    public final Object apply(Object entry) {
        return DeviceScanManager.getEntryValue((Map.Entry) entry);
    }

    public EntryToDeviceFunction(int ignored) {
    }
}
