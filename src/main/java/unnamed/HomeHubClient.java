/*
 * Singleton client that binds to the home hub Android service and, once connected, wraps each
 * manager binder the service returns in a local manager object. init stores the listener and
 * either reports an existing connection at once or starts bindService; the ServiceConnection
 * callback then fetches each binder by its BinderCode, builds the managers, sets connected and
 * notifies the listener. The getters throw CentralException while their manager is null, which is
 * the case before connection, after that manager's binder lookup failed, and after a disconnect or
 * binding death clears all managers. unbind needs the context stored by init.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.smarthome.homehub.kit.entity.BinderCode;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

public class HomeHubClient {
    private static final String TAG = "HomeHubService";
    private Context context;
    /**
     * Replaced on every init call and set to null after a disconnect or binding death, so later
     * connection events reach no listener until init is called again.
     */
    private ServiceConnectionListener listener;
    /**
     * Volatile so that a value written in a connection callback is seen by init when init runs on
     * another thread.
     */
    private volatile boolean connected = false;
    private HomeHubManager homeManager;
    private DeviceManagerClient deviceManager;
    private SceneManager sceneManager;
    private PushManagerClient pushManager;
    private RoomManager roomManager;
    private SubsystemManager subsystemManager;
    private HubManager hubManager;

    private HomeHubClient() {
    }

    public static HomeHubClient getInstance() {
        return Holder.getInstance();
    }

    public void init(@NonNull Context context, @NonNull ServiceConnectionListener listener) throws CentralException {
        HomeHubLog.info(TAG, "Init home hub service.");
        // The arguments are checked at run time as well, since @NonNull alone does not stop a null
        // from being passed.
        if (context == null || listener == null) {
            HomeHubLog.error(TAG, "Invalid input param.");
            throw new CentralException("Invalid input param.");
        }

        // The listener is stored before the connected check, so a repeated init moves future
        // notifications to the new listener.
        this.listener = listener;
        // When already connected, the new listener is told at once and no second bind is made; the
        // context from the first init stays in place.
        if (connected) {
            this.listener.onServiceConnected();
            HomeHubLog.debug(TAG, "Already init.");
            return;
        }

        this.context = context;
        bindHomeHubService();
    }

    /**
     * Each init method catches its own failures, so a failed binder lookup leaves only that
     * manager null while the others are still built.
     */
    private void initDeviceManager(ICentralService centralService) {
        try {
            deviceManager = new DeviceManagerClient(HomeHubDeviceManager.DeviceManagerStub.asInterface(
                    centralService.getManagerBinder(BinderCode.DEVICE_MANAGER.getValue())));
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            HomeHubLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Home and room managers share one try block, so if the home binder lookup throws, the room
     * manager is not built either and both getters fail.
     */
    private void initHomeAndRoomManagers(ICentralService centralService) {
        try {
            homeManager = new HomeHubManager(HomeService.Stub.asInterface(centralService.getManagerBinder(
                    BinderCode.HOME_MANAGER.getValue())));
            roomManager = new RoomManager(RoomService.Stub.asInterface(centralService.getManagerBinder(
                    BinderCode.ROOM_MANAGER.getValue())));
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            HomeHubLog.error(TAG, e.getMessage());
        }
    }

    private void initHubManager(ICentralService centralService) {
        try {
            hubManager = new HubManager(IHubManager.Stub.asInterface(
                    centralService.getManagerBinder(BinderCode.HUB_MANAGER.getValue())));
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            HomeHubLog.error(TAG, e.getMessage());
        }
    }

    private void initPushManager(ICentralService centralService) {
        try {
            pushManager = new PushManagerClient(PushManager.Stub.asInterface(centralService.getManagerBinder(
                    BinderCode.PUSH_MANAGER.getValue())));
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            HomeHubLog.error(TAG, e.getMessage());
        }
    }

    private void initSceneManager(ICentralService centralService) {
        try {
            sceneManager = new SceneManager(SceneService.Stub.asInterface(
                    centralService.getManagerBinder(BinderCode.SCENE_MANAGER.getValue())));
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            HomeHubLog.error(TAG, e.getMessage());
        }
    }

    private void initSubsystemManager(ICentralService centralService) {
        try {
            subsystemManager = new SubsystemManager(SubsystemService.Stub.asInterface(
                    centralService.getManagerBinder(BinderCode.SUBSYSTEM_MANAGER.getValue())));
        } catch (RemoteException | IllegalArgumentException | IllegalStateException e) {
            HomeHubLog.error(TAG, e.getMessage());
        }
    }

    public void unbind() throws CentralException {
        // The context is set only by an init that found no live connection, so calling unbind
        // before any such init throws.
        if (context == null) {
            HomeHubLog.error(TAG, "Invalid context, home hub service not init.");
            throw new CentralException("Invalid context, home hub service not init.");
        }
        // connected is cleared before unbinding, so even when unbindService throws, the next init
        // binds again instead of reporting an old connection.
        connected = false;
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            HomeHubLog.error(TAG, ExceptionMessages.appendMessage(e, new StringBuilder("unbind service failed ")));
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * The service is reached through an explicit component name, and BIND_AUTO_CREATE lets the
     * system start it if it is not running; a SecurityException from the bind is rethrown as
     * CentralException.
     */
    private void bindHomeHubService() throws CentralException {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.huawei.smarthome.homehub", "com.huawei.smarthome.homehub.service.HomeHubService"));
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            HomeHubLog.error(TAG, e.getMessage());
            throw new CentralException(e.getMessage());
        }
    }

    /**
     * Shared guard for every getter: a null manager means not yet connected, disconnected, or that
     * its binder lookup failed.
     */
    private void checkManager(Object manager) throws CentralException {
        if (manager == null) {
            HomeHubLog.error(TAG, "Manager is invalid.");
            throw new CentralException("Manager is invalid.");
        }
    }

    public DeviceManagerClient getDeviceManager() throws CentralException {
        checkManager(deviceManager);
        return deviceManager;
    }

    public HomeHubManager getHomeManager() throws CentralException {
        checkManager(homeManager);
        return homeManager;
    }

    public HubManager getHubManager() throws CentralException {
        checkManager(hubManager);
        return hubManager;
    }

    public PushManagerClient getPushManager() throws CentralException {
        checkManager(pushManager);
        return pushManager;
    }

    public RoomManager getRoomManager() throws CentralException {
        checkManager(roomManager);
        return roomManager;
    }

    public SceneManager getSceneManager() throws CentralException {
        checkManager(sceneManager);
        return sceneManager;
    }

    public SubsystemManager getSubsystemManager() throws CentralException {
        checkManager(subsystemManager);
        return subsystemManager;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HomeHubLog.debug(TAG, "onServiceConnected");
            try {
                ICentralService centralService = ICentralService.Stub.asInterface(service);
                initPushManager(centralService);
                initHomeAndRoomManagers(centralService);
                initDeviceManager(centralService);
                initSceneManager(centralService);
                initHubManager(centralService);
                initSubsystemManager(centralService);
                // connected is set and the listener told even when some managers failed to build,
                // so a getter may still throw after onServiceConnected.
                connected = true;
                if (listener != null) {
                    listener.onServiceConnected();
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.error(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            HomeHubLog.debug(TAG, "onServiceDisconnected");
            // After a disconnect the listener is told once and then dropped, so a later reconnect
            // by the system builds the managers again but notifies no one.
            connected = false;
            if (listener != null) {
                listener.onServiceDisconnected();
                listener = null;
            }
            homeManager = null;
            roomManager = null;
            deviceManager = null;
            pushManager = null;
            sceneManager = null;
            hubManager = null;
            subsystemManager = null;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            HomeHubLog.debug(TAG, "binder service onBindingDied " + name);
            if (listener != null) {
                listener.onServiceDisconnected();
                listener = null;
            }
            homeManager = null;
            roomManager = null;
            deviceManager = null;
            pushManager = null;
            sceneManager = null;
            hubManager = null;
            subsystemManager = null;
            // Here connected is cleared through unbind rather than directly; a CentralException
            // from unbind is only logged, because a callback cannot pass it on.
            try {
                unbind();
            } catch (CentralException e) {
                HomeHubLog.error(TAG, "unbind service failed");
            }
        }
    };

    /**
     * The nested holder class creates the single instance on the first getInstance call, and JVM
     * class initialization makes that creation happen exactly once.
     */
    private static class Holder {
        private static final HomeHubClient INSTANCE = new HomeHubClient();

        private static HomeHubClient getInstance() {
            return INSTANCE;
        }
    }
}
