/*
 * Wraps an IHubManager service so that each query or registration logs its action and calls one
 * service method. Failures from RemoteException or IllegalStateException (plus
 * IllegalArgumentException when registering) are logged and turned into a CentralException
 * carrying the original message. The service reference is checked once at construction and shared
 * by every method, none of which reassigns it.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

public class HubManager {
    public static final String TAG = "HubManager";
    public IHubManager hubService;

    /**
     * Rejects a null service so later calls never dereference null.
     */
    public HubManager(IHubManager service) throws IllegalArgumentException {
        if (service == null) {
            throw new IllegalArgumentException("Invalid Param.");
        }
        this.hubService = service;
    }

    public void addConnectStateListener(IConnectStateListener connectStateListener)
            throws CentralException {
        HomeHubLog.info(TAG, "Add home hub connect state change listener.");
        // A null listener fails fast with a CentralException from the factory instead of reaching
        // the service.
        if (connectStateListener == null) {
            throw CentralExceptionFactory.createException(TAG,
                    new Object[]{"Invalid connectStateListener."}, "Invalid connectStateListener.");
        }
        try {
            this.hubService.registerCallback(connectStateListener);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex,
                            new StringBuilder("Add home hub connect state change listener error.")));
            // Only the message survives because no cause is attached, so the stack trace of ex
            // exists solely in the log above.
            throw new CentralException(ex.getMessage());
        }
    }

    public String getCurrentHubDeviceId() throws CentralException {
        HomeHubLog.info(TAG, "Get current hub device id.");
        try {
            // Returns whatever the service's getVersion reports, unchanged.
            return this.hubService.getVersion();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex,
                            new StringBuilder("Get current hub device id error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public String getPrimaryHubDeviceId() throws CentralException {
        HomeHubLog.info(TAG, "Get primary hub device id.");
        try {
            // The result comes straight from the service's getName call.
            return this.hubService.getName();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex,
                            new StringBuilder("Get primary hub device id error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public boolean isConnectedToPrimaryHub() throws CentralException {
        HomeHubLog.info(TAG, "Get connected to primary hub state.");
        try {
            // Reports the service's isEnabled value as the connection state.
            return this.hubService.isEnabled();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex,
                            new StringBuilder("Get connected to primary hub state error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public void removeConnectStateListener() throws CentralException {
        HomeHubLog.info(TAG, "Remove home hub connect state change listener.");
        try {
            // Calls stop on the service without passing a listener, so no specific listener is
            // targeted.
            this.hubService.stop();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder
                    .buildExceptionMessage(ex,
                        new StringBuilder("Remove home hub connect state change listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }
}
