/*
 * Receives the hub's service-change call on a binder thread, logs it under TopoManager's tag and
 * leaves all parsing and dispatch to the TopoManager shared at construction.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Hub device service listener: pushes changed device services as "deviceDataChanged".
 */
public class DeviceEventCallbackImpl extends DeviceEventCallback.Stub {
    public final TopoManager topoManager;

    public DeviceEventCallbackImpl(TopoManager topoManager) {
        this.topoManager = topoManager;
    }

    @Override
    public void onServiceChange(String deviceInfoJson) {
        Log.info(true, TopoManager.getTag(), "onServiceChange");
        topoManager.dispatchServiceChange(deviceInfoJson, "deviceDataChanged");
    }
}
