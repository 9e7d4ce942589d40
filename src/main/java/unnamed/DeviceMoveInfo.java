package unnamed;

/**
 * A device's move between rooms (or homes), as TopoManager reports it to the app.
 */
public class DeviceMoveInfo {
    public String deviceId;

    public String fromHomeId;

    public String fromRoomId;

    public String toHomeId;

    public String toRoomName;

    public String toRoomId;

    public DeviceMoveInfo(int i) {
    }
}
