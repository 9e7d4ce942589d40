/*
 * Forwards each device call to one PushManager method; on failure it logs a fixed line without the
 * exception detail and rethrows.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Client side of the hub's push manager. Each call turns RemoteException and IllegalStateException
 * into a CentralException that carries the original message.
 */
public class PushManagerClient {
    public static final String TAG = "PushManagerClient";
    public PushManager pushService;

    /**
     * Rejecting null here is what lets every method call pushService without its own null check.
     */
    public PushManagerClient(PushManager service) throws IllegalArgumentException {
        if (service == null) {
            throw new IllegalArgumentException("Invalid Param.");
        }
        this.pushService = service;
    }

    public String getLocalDeviceId() throws CentralException {
        try {
            // The local device id is whatever token the service returns.
            return this.pushService.getToken();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, "Get local device id error.");
            // Only the message string is handed to CentralException, so a null message stays null
            // and the exception type is not carried along.
            throw new CentralException(ex.getMessage());
        }
    }

    public String getDeviceInfo(String deviceId) throws CentralException {
        try {
            // Device info is the status string that queryStatus gives for deviceId.
            return this.pushService.queryStatus(deviceId);
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, "Get device info error.");
            throw new CentralException(ex.getMessage());
        }
    }

    public void putDeviceInfo(String deviceId, String serviceKey, String serviceContent) throws CentralException {
        try {
            // serviceKey and serviceContent are sent to deviceId as one push.
            this.pushService.sendPush(deviceId, serviceKey, serviceContent);
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, "Put device info error.");
            throw new CentralException(ex.getMessage());
        }
    }

    public void registerCallback(String deviceId, PushCallback callback) throws CentralException {
        try {
            // The listener is registered under deviceId; unregisterCallback takes only that same
            // id.
            this.pushService.registerListener(deviceId, callback);
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, "Register callback error.");
            throw new CentralException(ex.getMessage());
        }
    }

    public void unregisterCallback(String deviceId) throws CentralException {
        try {
            this.pushService.unregister(deviceId);
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, "Unregister callback error.");
            throw new CentralException(ex.getMessage());
        }
    }
}
