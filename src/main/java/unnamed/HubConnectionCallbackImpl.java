/*
 * Reacts to the hub service connecting and disconnecting by updating TopoManager's hub flags, and
 * on connect registers TopoManager's callback objects with the hub's managers. Both paths end with
 * notifyTopoChanged, given the current network flag and login state, so the topology is recomputed
 * after the flags change.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Hub service connection: registers TopoManager's hub listeners once bound, then recomputes the topology.
 */
public class HubConnectionCallbackImpl implements ServiceConnectionListener {
    public final TopoManager topoManager;

    public HubConnectionCallbackImpl(TopoManager topoManager) {
        this.topoManager = topoManager;
    }

    @Override
    public void onServiceConnected() {
        Log.info(true, TopoManager.getTag(), "hub service connected");
        // Set before the registrations, so the bound flag stays true even when one of them throws.
        topoManager.hubServiceBound = true;
        try {
            CentralFacade.setConfig(topoManager.hubEventCallback);
            DeviceManagerClient deviceManager = HomeHubClient.getInstance().getDeviceManager();
            deviceManager.addDeviceChangeListener(topoManager.deviceStatusCallback);
            deviceManager.addServiceChangeListener(topoManager.deviceEventCallback);
            deviceManager.addDevD2dDataListener(topoManager.deviceModifyCallback);
            CentralApiDelegate.removeEntry(topoManager.roomEventCallback);
            HomeHubClient.getInstance().getRoomManager().addRoomChangeListener(topoManager.subSystemCallback);
            HomeHubClient.getInstance().getSubsystemManager().addDataListener(topoManager.serviceCallback);
        } catch (CentralException e) {
            Log.error(true, TopoManager.getTag(), "register hub listeners CentralException");
        }
        topoManager.notifyTopoChanged(topoManager.networkValid, topoManager.isHuaweiIdLogined());
    }

    @Override
    public void onServiceDisconnected() {
        Log.info(true, TopoManager.getTag(), "hub service disconnected");
        topoManager.hubServiceBound = false;
        // A disconnect also clears hubValid, so the recomputation below runs with the hub marked
        // invalid.
        topoManager.hubValid = false;
        topoManager.notifyTopoChanged(topoManager.networkValid, topoManager.isHuaweiIdLogined());
    }
}
