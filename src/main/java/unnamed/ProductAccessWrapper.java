/*
 * Wraps a ProductAccessService so that callers see one checked CentralException instead of
 * remote-call and state failures. Each method forwards to the service. On RemoteException or
 * IllegalStateException, and also IllegalArgumentException for the listener and report calls, it
 * logs a message built by ExceptionMessageBuilder. It then rethrows a CentralException that
 * carries the original exception's message. Methods that take strings or listeners reject empty or
 * null arguments through CentralExceptionFactory before the service is called. The one service
 * given at construction backs every call.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

public class ProductAccessWrapper {
    public static final String TAG = "ProductAccessManager";
    /**
     * Set once by the constructor, which refuses null, and used by every forwarding method.
     */
    public ProductAccessService mService;

    public ProductAccessWrapper(ProductAccessService service) throws IllegalArgumentException {
        if (service == null) {
            throw new IllegalArgumentException("Invalid Param.");
        }

        mService = service;
    }

    /**
     * Returns the service's value unchanged; only the failure path is translated.
     */
    public String getDeviceId() throws CentralException {
        try {
            return mService.getDeviceId();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get device id error.")));
            // Only the message text is passed on, so callers of this and every other method here
            // get CentralException rather than the service's exception type.
            throw new CentralException(ex.getMessage());
        }
    }

    public String getHotaUrl() throws CentralException {
        try {
            return mService.getHotaUrl();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get hota url error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public void restoreFactory() throws CentralException {
        try {
            // A result of zero is success; any other value is logged and reported as a
            // CentralException with a fixed message.
            int result = mService.restoreFactory();
            if (result != 0) {
                HomeHubLog.error(TAG, "Restore factory error.");
                throw new CentralException("Restore factory error.");
            }
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Restore factory error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Forwards the delete with no return value to check; failure is seen only through the caught
     * exceptions.
     */
    public void deleteDevice() throws CentralException {
        try {
            mService.deleteDevice();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Delete device error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public int getConnectionState() throws CentralException {
        try {
            return mService.getConnectionState();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get connection state error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * A null listener is refused here, so the service never receives one from this wrapper.
     */
    public void setStateChangedListener(final StateChangedListener listener) throws CentralException {
        if (listener == null) {
            CentralException ex = CentralExceptionFactory.createException(
                    TAG,
                    new Object[]{"Invalid state changed listener."},
                    "Invalid state changed listener."
            );
            throw ex;
        }

        try {
            mService.setStateChangedListener(listener);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Set state changed listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public void setCharacteristicPutListener(final String serviceType, final CharacteristicPutListener listener)
            throws CentralException {
        // An empty or null serviceType counts as invalid, just as a null listener does.
        if (TextUtils.isEmpty(serviceType) || listener == null) {
            CentralException ex = CentralExceptionFactory.createException(
                    TAG,
                    new Object[]{"Invalid serviceId or characteristic put listener."},
                    "Invalid serviceId or characteristic put listener."
            );
            throw ex;
        }

        try {
            mService.setCharacteristicPutListener(serviceType, listener);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Set characteristic put listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public void setCharacteristicGetListener(String serviceType, CharacteristicGetListener listener)
            throws CentralException {
        // Applies the same argument rules as the put-listener setter before the listener is
        // registered for serviceType.
        if (TextUtils.isEmpty(serviceType) || listener == null) {
            CentralException ex = CentralExceptionFactory.createException(
                    TAG,
                    new Object[]{"Invalid serviceId or characteristic get listener."},
                    "Invalid serviceId or characteristic get listener."
            );
            throw ex;
        }

        try {
            mService.setCharacteristicGetListener(serviceType, listener);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Set characteristic get listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Both strings must be non-empty; the boolean result comes straight from the service.
     */
    public boolean reportService(String serviceType, String payload) throws CentralException {
        if (TextUtils.isEmpty(serviceType) || TextUtils.isEmpty(payload)) {
            CentralException ex = CentralExceptionFactory.createException(
                    TAG,
                    new Object[]{"Invalid serviceId or payload."},
                    "Invalid serviceId or payload."
            );
            throw ex;
        }

        try {
            boolean result = mService.reportService(serviceType, payload);
            return result;
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Report service error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Has no arguments to check, so only remote and state failures are translated.
     */
    public void resetHiLinkSdk() throws CentralException {
        try {
            mService.resetHiLinkSdk();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Reset hiLink sdk error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public int getNetworkingMode() throws CentralException {
        try {
            int mode = mService.getNetworkingMode();
            // The mode is logged before it is returned, so every successful query leaves a log
            // line.
            HomeHubLog.info(TAG, "Get HiLink networking mode:" + mode);

            return mode;
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get HiLink networking mode.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public void setOtaPassthrough(boolean isOTAPassThrough) throws CentralException {
        // The requested flag is logged before the call, so it shows in the log even when the call
        // then fails.
        HomeHubLog.info(TAG, "Set ota passthrough." + isOTAPassThrough);
        try {
            mService.setOtaPassthrough(isOTAPassThrough);
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Set ota passthrough.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public int getDevSetupType() throws CentralException {
        // Logs the query first, then returns the service's setup type unchanged.
        HomeHubLog.info(TAG, "Get dev setup type.");
        try {
            int type = mService.getDevSetupType();
            return type;
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get dev setup type error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    public boolean getOtaPassthrough() throws CentralException {
        // Reads the flag that setOtaPassthrough sets, and logs each query before calling the
        // service.
        HomeHubLog.info(TAG, "Get ota passthrough.");
        try {
            boolean otaPassThrough = mService.getOtaPassthrough();
            return otaPassThrough;
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get ota passthrough.")));
            throw new CentralException(ex.getMessage());
        }
    }
}
