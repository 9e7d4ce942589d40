/*
 * Gives callers an API whose only checked exception is CentralException over a
 * HomeHubDeviceManager. Every method besides the constructor makes exactly one call on
 * remoteManager and returns that call's result unchanged where there is one. Listeners are
 * registered by add methods that take a callback and cleared by remove methods that take nothing.
 * Failures from the remote call arrive either as validation errors or as RemoteException or
 * IllegalStateException. The methods that take a value also wrap IllegalArgumentException. The
 * argument-free methods leave it out of their catch, so one thrown there passes through unwrapped.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Wraps a HomeHubDeviceManager. Each method rejects empty or null input through CentralExceptionFactory
 * before making any remote call. A remote failure is logged and rethrown as a CentralException
 * that carries only the original message, not the original exception.
 */
public class DeviceManagerClient {
    /**
     * Equals the literal tag that each method passes to HomeHubLog and CentralExceptionFactory, so
     * changing this constant alone leaves those tags as they are.
     */
    public static final String TAG = "DeviceManager";
    /**
     * Non-null once the constructor returns, but public and non-final, and no method checks it
     * again before calling it.
     */
    public HomeHubDeviceManager remoteManager;

    /**
     * Rejects null with an unchecked IllegalArgumentException, unlike the other methods, which
     * report problems only as CentralException.
     */
    public DeviceManagerClient(HomeHubDeviceManager deviceManager) throws IllegalArgumentException {
        if (deviceManager != null) {
            this.remoteManager = deviceManager;
            return;
        }
        throw new IllegalArgumentException("Invalid Param.");
    }

    /**
     * Both strings must be non-empty, and TextUtils.isEmpty treats null and "" the same. For
     * example, controlDevice("d1", "") throws "Invalid deviceId or cmd." without any remote call.
     * Valid input returns remoteManager.bindDevice's int.
     */
    public int controlDevice(String deviceId, String command) throws CentralException {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(command)) {
            try {
                return this.remoteManager.bindDevice(deviceId, command);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                // This debug log, built by ExceptionMessageBuilder from e and the prefix, is the
                // only record of the exception beyond its message.
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Control device error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid deviceId or cmd."}, "Invalid deviceId or cmd.");
        }
    }

    /**
     * Forwards the whole controlModels string to getDeviceState. An empty value is rejected with
     * the same message controlDevice uses, so the two can't be told apart by message.
     */
    public int batchControlDevice(String controlModels) throws CentralException {
        if (!TextUtils.isEmpty(controlModels)) {
            try {
                return this.remoteManager.getDeviceState(controlModels);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Batch control device error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid deviceId or cmd."}, "Invalid deviceId or cmd.");
        }
    }

    /**
     * Requires a non-empty deviceId and returns whatever remoteManager.getDeviceName gives for it.
     */
    public String getDeviceById(String deviceId) throws CentralException {
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                return this.remoteManager.getDeviceName(deviceId);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Get device by id error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid deviceId."}, "Invalid deviceId.");
        }
    }

    /**
     * Requires a non-empty roomId and returns remoteManager.getDeviceInfo's string for it.
     */
    public String getDeviceByRoom(String roomId) throws CentralException {
        if (!TextUtils.isEmpty(roomId)) {
            try {
                return this.remoteManager.getDeviceInfo(roomId);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Get device by room error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid roomId."}, "Invalid roomId.");
        }
    }

    /**
     * Takes no input, so nothing is validated. It logs entry, then returns
     * remoteManager.getVersion's string.
     */
    public String getDeviceList() throws CentralException {
        HomeHubLog.e("DeviceManager", "getDeviceList");
        try {
            return this.remoteManager.getVersion();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Get device list error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * Clears through remoteManager.disconnect without naming a listener, so it doesn't depend on
     * which listener addDeviceChangeListener was given.
     */
    public void removeDeviceChangeListener() throws CentralException {
        HomeHubLog.e("DeviceManager", "Remove device change listener.");
        try {
            this.remoteManager.disconnect();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Remove device change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * A null callback is rejected before any remote call. The method returns nothing, so results
     * can reach the caller only through the callback handed to remoteManager.unregisterCallback.
     */
    public void getDeviceListAsync(FragmentedResultCallback fragmentedResultCallback) throws CentralException {
        HomeHubLog.e("DeviceManager", "Get device list async");
        if (fragmentedResultCallback != null) {
            try {
                this.remoteManager.unregisterCallback(fragmentedResultCallback);
            } catch (RemoteException | IllegalStateException | IllegalArgumentException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Get device list sync error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid callback."}, "Invalid callback.");
        }
    }

    /**
     * Rejects a null callback, then registers it through remoteManager.setStateCallback.
     */
    public void addDeviceChangeListener(DeviceStatusCallback deviceStatusCallback) throws CentralException {
        HomeHubLog.e("DeviceManager", "Add device change listener.");
        if (deviceStatusCallback != null) {
            try {
                this.remoteManager.setStateCallback(deviceStatusCallback);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Add device change listener error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid deviceChangeListener."}, "Invalid deviceChangeListener.");
        }
    }

    /**
     * Rejects a null callback, then registers it through remoteManager.setDeviceCallback.
     */
    public void addServiceChangeListener(DeviceEventCallback deviceEventCallback) throws CentralException {
        HomeHubLog.e("DeviceManager", "Add service change listener.");
        if (deviceEventCallback != null) {
            try {
                this.remoteManager.setDeviceCallback(deviceEventCallback);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Add service change listener.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid serviceChangeListener."}, "Invalid serviceChangeListener.");
        }
    }

    /**
     * Takes no argument and calls remoteManager.connect. Only RemoteException and
     * IllegalStateException are wrapped.
     */
    public void removeServiceChangeListener() throws CentralException {
        HomeHubLog.e("DeviceManager", "Remove service change listener.");
        try {
            this.remoteManager.connect();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Remove service change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * A DevD2dDataListener can be passed here, since it extends DeviceModifyCallback.Stub. Once
     * registered through setEventCallback, it relays device-to-device data to MQTT.
     */
    public void addDevD2dDataListener(DeviceModifyCallback deviceModifyCallback) throws CentralException {
        HomeHubLog.e("DeviceManager", "Add dev d2d data listener.");
        if (deviceModifyCallback != null) {
            try {
                this.remoteManager.setEventCallback(deviceModifyCallback);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Add dev d2d data listener error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid devD2dDataListener."}, "Invalid devD2dDataListener.");
        }
    }

    /**
     * Calls remoteManager.release with no argument. The caller keeps its own reference to the
     * listener that was added.
     */
    public void removeDevD2dDataListener() throws CentralException {
        HomeHubLog.e("DeviceManager", "Remove dev d2d data listener.");
        try {
            this.remoteManager.release();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Remove dev d2d data listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * Rejects a null listener, then registers it through remoteManager.registerListener.
     */
    public void addCertChangeListener(DeviceListener certChangeListener) throws CentralException {
        HomeHubLog.e("DeviceManager", "Add cert change listener.");
        if (certChangeListener != null) {
            try {
                this.remoteManager.registerListener(certChangeListener);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Add cert change listener error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid certChangeListener."}, "Invalid certChangeListener.");
        }
    }

    /**
     * Calls remoteManager.reset with no argument and wraps only RemoteException and
     * IllegalStateException.
     */
    public void removeCertChangeListener() throws CentralException {
        HomeHubLog.e("DeviceManager", "Remove cert change listener.");
        try {
            this.remoteManager.reset();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Remove cert change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * Requires a non-empty serviceName and returns remoteManager.getSceneInfo's string for it.
     */
    public String getCertByServiceName(String serviceName) throws CentralException {
        if (!TextUtils.isEmpty(serviceName)) {
            try {
                return this.remoteManager.getSceneInfo(serviceName);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Get cert by serviceName error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid serviceName."}, "Invalid serviceName.");
        }
    }

    /**
     * Requires a non-empty service string and returns remoteManager.checkDevice's int unchanged.
     */
    public int updateCertService(String service) throws CentralException {
        if (!TextUtils.isEmpty(service)) {
            try {
                return this.remoteManager.checkDevice(service);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Update cert service error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid service."}, "Invalid service.");
        }
    }

    /**
     * Rejects a null listener, then registers it through remoteManager.registerGrsListener.
     */
    public void addGrsChangeListener(GrsChangeListener grsChangeListener) throws CentralException {
        HomeHubLog.e("DeviceManager", "Add grs change listener.");
        if (grsChangeListener != null) {
            try {
                this.remoteManager.registerGrsListener(grsChangeListener);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Add grs change listener error.")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid grsChangeListener."}, "Invalid grsChangeListener.");
        }
    }

    /**
     * Calls remoteManager.init with no argument. As with the other remove methods, no listener is
     * passed.
     */
    public void removeGrsChangeListener() throws CentralException {
        HomeHubLog.e("DeviceManager", "Remove grs change listener.");
        try {
            this.remoteManager.init();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Remove grs change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * Logs entry before validating, so even rejected calls leave a log line. A non-empty command
     * returns remoteManager.getDeviceType's int.
     */
    public int registerHibeaconDevice(String command) throws CentralException {
        HomeHubLog.e("DeviceManager", "register hibeacon device with cmd.");
        if (!TextUtils.isEmpty(command)) {
            try {
                return this.remoteManager.getDeviceType(command);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Register hibeacon device. ")));
                throw new CentralException(e.getMessage());
            }
        } else {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid cmd."}, "Invalid cmd.");
        }
    }

    /**
     * All three arguments are checked together and share the one "Invalid param." message. For
     * example, moveDevice("h1", "d1", null) throws before any remote call. Valid arguments go to
     * registerCallback in the same order.
     */
    public void moveDevice(String homeId, String deviceId, HomeHubCommCallback commCallback) throws CentralException {
        HomeHubLog.e("DeviceManager", "Move device");
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId) || commCallback == null) {
            throw CentralExceptionFactory.createException("DeviceManager", new Object[]{"Invalid param."}, "Invalid param.");
        }
        try {
            this.remoteManager.registerCallback(homeId, deviceId, commCallback);
        } catch (RemoteException | IllegalStateException | IllegalArgumentException e) {
            HomeHubLog.d("DeviceManager", ExceptionMessageBuilder.buildExceptionMessage(e, new StringBuilder("Move device failed")));
            throw new CentralException(e.getMessage());
        }
    }
}
