/*
 * Forwards each result it receives, both the success flag and the list, unchanged to
 * DeviceProfileManager.relayClearProfileResult.
 */
package unnamed;

import com.huawei.hilink.framework.credential.callback.DevProCallback;
import com.huawei.hilink.framework.credential.manager.DeviceProfileManager;

import java.util.List;

public final class DeviceProfileCallback implements DevProCallback {
    public DeviceProfileCallback() {}

    @Override // com.huawei.hilink.framework.credential.callback.DevProCallback
    public final void onResult(boolean success, List list) {
        DeviceProfileManager.relayClearProfileResult(success, list);
    }

    /**
     * The int parameter is unused, so both constructors give an identical stateless callback.
     */
    public DeviceProfileCallback(int i) {}
}
