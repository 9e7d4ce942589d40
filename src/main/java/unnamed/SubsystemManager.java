package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * SubsystemManager
 */
public class SubsystemManager {
    /**
     * Every call checks its arguments first. Service failures are logged and rethrown as
     * CentralException carrying only the message of the original exception.
     */
    public static final String TAG = "SubsystemManager";

    public SubsystemService service;

    /**
     * Constructor
     *
     * @param subsystemService process binder
     * @throws IllegalArgumentException the exception
     */
    public SubsystemManager(SubsystemService subsystemService)
            throws IllegalArgumentException {
        // Rejecting null here lets every method call service without its own null check.
        if (subsystemService == null) {
            throw new IllegalArgumentException("Invalid Param.");
        }

        service = subsystemService;
    }

    /**
     * Add data report callback to receive subsystem data message.
     *
     * @param dataCallback subsystem data callback
     * @throws CentralException SubsystemException
     */
    public void addDataListener(SubsystemReportListener dataCallback)
            throws CentralException {
        HomeHubLog.info(TAG, "Add data response listener.");
        if (dataCallback == null) {
            // A null callback is refused before the service is called.
            throw CentralExceptionFactory.createException(TAG, new Object[]{"Invalid data listener."},
                    "Invalid data listener.");
        }

        try {
            service.addDataListener(dataCallback);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG,
                    ExceptionMessageBuilder.buildExceptionMessage(ex,
                            new StringBuilder("Add data report listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Send the data to subsystem.
     *
     * @param data        message
     * @param requestId   identification
     * @param ctrlReport  report callback
     * @return error code
     * @throws CentralException SubsystemException
     */
    public int controlSubsystem(String data, String requestId,
                                ControlCallback ctrlReport) throws CentralException {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(requestId)
                || ctrlReport == null) {
            throw CentralExceptionFactory.createException(TAG,
                    new Object[]{"Invalid cmd or requestId or callback."},
                    "Invalid cmd or requestId or .");
        }

        try {
            HomeHubLog.info(TAG, "Control subsystem requestId is " + requestId);
            // The service's result code is returned unchanged.
            return service.controlSubsystem(data, requestId, ctrlReport);
        } catch (RemoteException | IllegalStateException | IllegalArgumentException ex) {
            HomeHubLog.error(TAG,
                    ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Control subsystem error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get remove data listener.
     *
     * @throws CentralException ServiceException
     */
    public void removeDataListener() throws CentralException {
        HomeHubLog.info(TAG, "Remove subsystem data listener.");
        try {
            service.removeDataListener();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex,
                    new StringBuilder("Remove subsystem data listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get weather's info.
     *
     * @return weather info
     * @throws CentralException the service exception
     */
    public String getWeatherInfo() throws CentralException {
        HomeHubLog.info(TAG, "Get weather info");
        try {
            return service.getWeatherInfo();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex,
                    new StringBuilder("Get weather info error. ")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get all instance list.
     *
     * @param instanceType instanceType
     * @return array of instance detail fragment
     * @throws CentralException ServiceException
     */
    public String getAllInstanceList(String instanceType) throws CentralException {
        if (TextUtils.isEmpty(instanceType)) {
            throw CentralExceptionFactory.createException(TAG, new Object[]{"Invalid types."}, "Invalid types.");
        }

        try {
            return service.getAllInstanceList(instanceType);
        } catch (RemoteException | IllegalStateException | IllegalArgumentException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex, new StringBuilder("Get all instance list error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get instance device list by room Id.
     *
     * @param roomId   room Id
     * @param types instance types, multiple selections, using ";" join.
     * @return list of instance's info json.
     * @throws CentralException the service exception.
     */
    public String getInstanceListByRoomId(String roomId, String types)
            throws CentralException {
        // Unlike the other methods, bad arguments here raise an unchecked IllegalArgumentException
        // rather than CentralException, so callers catching only CentralException will not catch
        // it.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(types)) {
            HomeHubLog.warn(TAG, "Invalid roomId or types.");
            throw new IllegalArgumentException("Invalid roomId or types.");
        }

        try {
            return service.getInstanceListByRoomId(roomId, types);
        } catch (RemoteException | IllegalStateException | IllegalArgumentException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex, new StringBuilder("Get instance list by room id error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get instance by instance identity.
     *
     * @param instanceId instance id
     * @return String instance info
     * @throws CentralException the running exception
     */
    public String getInstanceById(String instanceId)
            throws CentralException {
        // throw an exception when the parameter is invalid
        if (TextUtils.isEmpty(instanceId)) {
            throw CentralExceptionFactory.createException(TAG, new Object[]{"Invalid instanceId."},
                    "Invalid instanceId.");
        }

        try {
            return service.getInstanceById(instanceId);
        } catch (RemoteException | IllegalStateException | IllegalArgumentException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex, new StringBuilder("Get instance by instance id error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get devices by instance identity.
     *
     * @param instanceId instance id
     * @return device list
     * @throws CentralException the running exception
     */
    public String getInstanceDevices(String instanceId)
            throws CentralException {
        // throw an exception when the parameter is invalid
        if (TextUtils.isEmpty(instanceId)) {
            throw CentralExceptionFactory.createException(TAG, new Object[]{"Invalid instanceId."},
                    "Invalid instanceId.");
        }

        try {
            return service.getInstanceDevices(instanceId);
        } catch (RemoteException | IllegalStateException | IllegalArgumentException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex, new StringBuilder("Get instance devices by instance id error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get device list by instance identity asynchronously.
     *
     * @param instanceId        instance id
     * @param resultCallback callback to return device list
     * @throws CentralException running exception
     */
    public void getInstanceDevicesAsync(String instanceId,
                                        FragmentedResultCallback resultCallback) throws CentralException {
        // Logged before validation, so an empty instanceId is also logged.
        HomeHubLog.info(TAG, "Get instance devices async " + instanceId);
        // throw an exception when the parameters are invalid
        if (TextUtils.isEmpty(instanceId) || resultCallback == null) {
            throw CentralExceptionFactory.createException(TAG,
                    new Object[]{"Invalid instanceId or callback."},
                    "Invalid instanceId or callback.");
        }

        try {
            // The device list is delivered through resultCallback; this method itself returns
            // nothing.
            service.getInstanceDevicesAsync(instanceId, resultCallback);
        } catch (RemoteException | IllegalStateException | IllegalArgumentException ex) {
            HomeHubLog.error(TAG,
                    ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get instance devices async ")));
            throw new CentralException(ex.getMessage());
        }
    }
}
