/*
 * Wraps a RoomService so callers can add and remove room-change listeners and read hub and room
 * information as strings. Each public method forwards one call to the service. RemoteException and
 * IllegalStateException from that call are logged and rethrown as CentralException, and the two
 * add methods also convert IllegalArgumentException. Listeners go straight to the service and are
 * not stored here. The remove methods take no argument, so the service, not this class, decides
 * which listener is dropped.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * RoomManager
 */
public class RoomManager {
    /**
     * Used both as the log tag and as the first argument to the exception factory.
     */
    public static final String TAG = "RoomManager";

    /**
     * Target of every forwarding call; it is set by the constructor but is public and not final.
     */
    public RoomService service;

    /**
     * <p>创建 RoomManager 对象。</p>
     *
     * @param service RoomService
     * @throws IllegalArgumentException 如果参数 {@code service} 为空
     */
    public RoomManager(RoomService service) throws IllegalArgumentException {
        // Rejecting null here stops a missing service from surfacing later as a failure inside a
        // listener or query call.
        if (service == null) {
            throw new IllegalArgumentException("Invalid Param.");
        }
        this.service = service;
    }

    /**
     * <p>向中心枢纽注册房间变化监听器。</p>
     *
     * <p>通过 {@link #removeHubRoomChangeListener()} 方法注销中心枢纽注册的房间变化监听器。</p>
     *
     * @param hubRoomChangeListener 房间变化监听器
     * @throws CentralException 参数无效或注册失败时抛出
     */
    public void addHubRoomChangeListener(HubRoomChangeListener hubRoomChangeListener)
            throws CentralException {
        HomeHubLog.info(TAG, "Add hub room change listener.");
        // A null listener fails with a factory-built CentralException before the service is
        // called, so this method never passes null on.
        if (hubRoomChangeListener == null) {
            throw CentralExceptionFactory.createException(TAG,
                    new Object[] {"Invalid hub roomChangeListener."},
                    "Invalid hub roomChangeListener.");
        }
        try {
            service.registerHubRoomChangeListener(hubRoomChangeListener);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            // The cause is logged in full first, because the rethrown CentralException carries
            // only the original message, not the exception itself.
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(e,
                    new StringBuilder("Add hub room change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * <p>注册房间列表变化监听器。</p>
     * <p color="red"><b>注意：</b><br>当不再需要监听时，需调用
     * {@link RoomManager#removeRoomChangeListener()} 方法移除监听。</p>
     *
     * @param roomChangeListener 房间变化监听器
     * @throws CentralException 参数无效或注册失败时抛出
     */
    public void addRoomChangeListener(SubSystemCallback roomChangeListener)
            throws CentralException {
        HomeHubLog.info(TAG, "Add room change listener.");
        // Same guard as the hub listener: a null is rejected here rather than handed to the
        // service.
        if (roomChangeListener == null) {
            throw CentralExceptionFactory.createException(
                    TAG, new Object[] {"Invalid roomChangeListener."},
                    "Invalid roomChangeListener.");
        }
        try {
            service.registerRoomChangeListener(roomChangeListener);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(e,
                    new StringBuilder("Add room change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * <p>获取中心枢纽信息。</p>
     *
     * @return 中心枢纽信息
     * @throws CentralException 获取失败时抛出异常
     */
    public String getCurrentHubRoomInfo() throws CentralException {
        try {
            // The service's string is returned as is, with no parsing or null check here.
            return service.getCurrentHubRoomInfo();
        } catch (RemoteException | IllegalStateException e) {
            // Unlike the add methods, the query and remove methods do not catch
            // IllegalArgumentException, so it propagates unwrapped.
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(e,
                    new StringBuilder("Get current hub room info error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * <p>获取房间列表。</p>
     *
     * @return 房间列表
     * @throws CentralException 获取房间列表失败时抛出
     */
    public String getRoomList() throws CentralException {
        try {
            return service.getRoomList();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(e,
                    new StringBuilder("Get room list error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * <p>移除中心枢纽注册的房间变化监听器。</p>
     *
     * @throws CentralException 移除失败时抛出
     */
    public void removeHubRoomChangeListener() throws CentralException {
        HomeHubLog.info(TAG, "Remove hub room change listener.");
        try {
            // No listener is passed, so this can be called without a prior add; only
            // RemoteException and IllegalStateException are converted.
            service.unregisterHubRoomChangeListener();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(e,
                    new StringBuilder("Remove hub room change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * <p>注销房间列表变化监听器。</p>
     *
     * @throws CentralException 注销失败时抛出
     */
    public void removeRoomChangeListener() throws CentralException {
        HomeHubLog.info(TAG, "Remove room change listener.");
        try {
            // Mirrors removeHubRoomChangeListener, but for the listener registered through
            // addRoomChangeListener.
            service.unregisterRoomChangeListener();
        } catch (RemoteException | IllegalStateException e) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(e,
                    new StringBuilder("Remove room change listener error.")));
            throw new CentralException(e.getMessage());
        }
    }
}
