/*
 * Implements ControlDelegate by handing each device command, with the same arguments, to
 * AiLifeCoreServiceBinder.invokeModifyProperty; no state is kept.
 */
package unnamed;

import com.huawei.hilink.framework.aidl.AiLifeCoreServiceBinder;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.Map;

public final class CallbackForwarder implements ControlDelegate {
    public CallbackForwarder() {
    }

    @Override
    public final void sendDeviceCommand(int devOSType, String devID, String propKey, Map propMap, BaseCallback callback) {
        AiLifeCoreServiceBinder.invokeModifyProperty(devOSType, devID, propKey, propMap, callback);
    }

    /**
     * The int argument is ignored.
     */
    public CallbackForwarder(int i) {
    }
}
