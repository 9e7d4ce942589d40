/*
 * Receives hub change notices over Binder. Each onChange logs the notify type, then passes the
 * type and the raw data unchanged to the TopoManager given at construction.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Hands the hub's sub-system instance changes to TopoManager.
 */
public class SubSystemCallbackImpl extends SubSystemCallback.Stub {
    public final TopoManager topoManager;

    public SubSystemCallbackImpl(TopoManager topoManager) {
        this.topoManager = topoManager;
    }

    @Override
    public void onChange(String notifyType, String data) {
        Log.info(true, TopoManager.getTag(), "onSubSystemChange:", notifyType);
        topoManager.dispatchSubSystemChange(notifyType, data);
    }
}
