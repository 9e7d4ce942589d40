/*
 * Logs each hub connect-state change and recomputes the topology from TopoManager's network flag
 * and login state; the new state itself is only logged, not passed on.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Hub connect-state listener: recomputes the topology when the hub link changes.
 */
public class HubEventCallbackImpl extends IConnectStateListener.StateListenerStub {
    public final TopoManager topoManager;

    public HubEventCallbackImpl(TopoManager topoManager) {
        this.topoManager = topoManager;
    }

    @Override
    public void onConnectStateChange(boolean isConnected) {
        Log.info(true, TopoManager.getTag(), "onConnectStateChange:", isConnected);
        topoManager.notifyTopoChanged(topoManager.networkValid, topoManager.isHuaweiIdLogined());
    }
}
