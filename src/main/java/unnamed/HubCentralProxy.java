package unnamed;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Reaches the home hub's devices and subsystems through the managers of HomeHubClient. Each call
 * looks the manager up again, and any CentralException reaches the caller unchanged.
 */
public class HubCentralProxy {
    private HubCentralProxy() {
    }

    public static void getDeviceList(FragmentedResultCallback callback) throws CentralException {
        HomeHubClient.getInstance().getDeviceManager().getDeviceListAsync(callback);
    }

    public static String getDeviceInfo(String deviceId) throws CentralException {
        return HomeHubClient.getInstance().getDeviceManager().getDeviceById(deviceId);
    }

    public static void moveDevice(String homeId, String deviceId, HomeHubCommCallback callback) throws CentralException {
        HomeHubClient.getInstance().getDeviceManager().moveDevice(homeId, deviceId, callback);
    }

    /**
     * Sends one command to one hub device; the hub's result code is returned as is.
     */
    public static int controlDevice(String deviceId, String command) throws CentralException {
        return HomeHubClient.getInstance().getDeviceManager().controlDevice(deviceId, command);
    }

    public static int batchControl(String controlModels) throws CentralException {
        return HomeHubClient.getInstance().getDeviceManager().batchControlDevice(controlModels);
    }

    public static String getWeatherInfo() throws CentralException {
        return HomeHubClient.getInstance().getSubsystemManager().getWeatherInfo();
    }

    public static String getRoomList() throws CentralException {
        return HomeHubClient.getInstance().getRoomManager().getRoomList();
    }

    /**
     * The subsystem instances of the types that the request names.
     */
    public static String getAllInstanceList(String request) throws CentralException {
        return HomeHubClient.getInstance().getSubsystemManager().getAllInstanceList(request);
    }

    public static void removeCallbacks() throws CentralException {
        DeviceManagerClient deviceManager = HomeHubClient.getInstance().getDeviceManager();
        deviceManager.removeDeviceChangeListener();
        deviceManager.removeServiceChangeListener();
        deviceManager.removeDevD2dDataListener();
    }

    public static void removeListeners() throws CentralException {
        HomeHubClient.getInstance().getRoomManager().removeRoomChangeListener();
        HomeHubClient.getInstance().getSubsystemManager().removeDataListener();
    }
}
