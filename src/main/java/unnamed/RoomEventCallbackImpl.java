package unnamed;

/**
 * TopoManager's listener for the hub's room events. DeviceRule declares no call of its own, so
 * nothing reaches it yet; room changes arrive through TopoManager.dispatchRoomModify.
 */
public class RoomEventCallbackImpl extends DeviceRule.Stub {
    public final TopoManager topoManager;

    public RoomEventCallbackImpl(TopoManager topoManager) {
        this.topoManager = topoManager;
    }
}
