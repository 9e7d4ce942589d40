/*
 * Wraps a HomeService so callers deal with one checked exception type. Every call logs an info
 * line and forwards to the service. When the service throws RemoteException or
 * IllegalStateException, the method logs the failure and rethrows it as a CentralException with
 * the same message. The three add methods also reject a null argument before touching the service.
 * Getters return the service's value unchanged, and each remove method pairs with an add method
 * but passes no argument.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

public class HomeHubManager
{
    /**
     * Matches the literal tag that every method passes to HomeHubLog and CentralExceptionFactory.
     */
    public static final String TAG = "HomeManager";
    /**
     * Backing service that every method delegates to; it is assigned once here in the constructor.
     */
    public HomeService service;
    
    /**
     * Fails fast with an unchecked IllegalArgumentException rather than a CentralException, so
     * construction never completes with a null service.
     */
    public HomeHubManager(final HomeService service) throws IllegalArgumentException {
        if (service == null) {
            throw new IllegalArgumentException("Invalid Param.");
        }
        this.service = service;
    }
    
    /**
     * Null is refused up front with a factory-built CentralException, so the service is never
     * called with null. Unlike the getters and remove methods, this method also translates
     * IllegalArgumentException from registration.
     */
    public void addDeliverTypeListener(final DeviceEntity deviceEntity) throws CentralException {
        HomeHubLog.info("HomeManager", "Add deliver type change listener.");
        if (deviceEntity == null) {
            throw CentralExceptionFactory.createException("HomeManager", new Object[] { "Invalid deliverTypeListener." }, "Invalid deliverTypeListener.");
        }
        try {
            this.service.registerDeliverTypeListener(deviceEntity);
        }
        catch (final RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Add deliver type listener error.")));
            // Only the message is carried into the CentralException. The full exception detail is
            // logged just before through ExceptionMessageBuilder, so the log is where the original
            // stack is recorded.
            throw new CentralException(ex.getMessage());
        }
    }
    
    /**
     * Same guard, delegate and translate sequence as addDeliverTypeListener, applied to
     * handover-state registration.
     */
    public void addHandoverStateListener(final DeviceRule deviceRule) throws CentralException {
        HomeHubLog.info("HomeManager", "Add handover state change listener.");
        if (deviceRule == null) {
            throw CentralExceptionFactory.createException("HomeManager", new Object[] { "Invalid handoverStateListener." }, "Invalid handoverStateListener.");
        }
        try {
            this.service.registerHandoverStateListener(deviceRule);
        }
        catch (final RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Add handover state listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    /**
     * Same null guard and three-way exception translation as the other add methods, for home-info
     * registration.
     */
    public void addHomeInfoListener(final HomeInfoListener homeInfoListener) throws CentralException {
        HomeHubLog.info("HomeManager", "Add home info listener.");
        if (homeInfoListener == null) {
            throw CentralExceptionFactory.createException("HomeManager", new Object[] { "Invalid homeInfoListener." }, "Invalid homeInfoListener.");
        }
        try {
            this.service.registerHomeInfoListener(homeInfoListener);
        }
        catch (final RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Add home info listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    /**
     * Passes the service's int through with no range check or mapping, so callers interpret the
     * code themselves.
     */
    public int getHandoverState() throws CentralException {
        HomeHubLog.info("HomeManager", "Get handover state.");
        try {
            return this.service.getHandoverState();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get handover room state error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    public String getHomeId() throws CentralException {
        HomeHubLog.info("HomeManager", "Get home id.");
        try {
            return this.service.getHomeId();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get home id error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    public String getHomeInfo() throws CentralException {
        HomeHubLog.info("HomeManager", "Get home info.");
        try {
            return this.service.getHomeInfo();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get home info error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    public int getHouseDeliverType() throws CentralException {
        HomeHubLog.info("HomeManager", "Get house deliver type.");
        try {
            return this.service.getHouseDeliverType();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get house deliver type.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    /**
     * Returns whatever int the service reports for the recovery. A thrown RemoteException or
     * IllegalStateException surfaces as a CentralException instead of a result value.
     */
    public int recoverHandover() throws CentralException {
        HomeHubLog.info("HomeManager", "Recover handover.");
        try {
            return this.service.recoverHandover();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Recover handover error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    /**
     * Takes no listener, so it cannot target a particular registration; it only asks the service
     * to unregister. Calling it without a prior add is forwarded to the service as-is.
     */
    public void removeDeliverTypeListener() throws CentralException {
        HomeHubLog.info("HomeManager", "Remove deliver type change listener.");
        try {
            this.service.unregisterDeliverTypeListener();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Remove deliver type listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    public void removeHandoverStateListener() throws CentralException {
        HomeHubLog.info("HomeManager", "Remove handover state change listener.");
        try {
            this.service.unregisterHandoverStateListener();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Remove handover state listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }
    
    public void removeHomeInfoListener() throws CentralException {
        HomeHubLog.info("HomeManager", "Remove home info listener.");
        try {
            this.service.unregisterHomeInfoListener();
        }
        catch (final RemoteException | IllegalStateException ex) {
            HomeHubLog.error("HomeManager", ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Remove home info listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }
}
