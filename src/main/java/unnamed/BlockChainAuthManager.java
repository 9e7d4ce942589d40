/*
 * Binds to a remote data bus service and uses it to exchange block-chain authentication data. A
 * DataBus proxy can arrive two ways. bindBusService starts an asynchronous bind, and the
 * connection callback stores the proxy and reports to the BusStateListener. connectBusService
 * instead fetches the binder by name from the system service registry and links a death recipient
 * to it. Listener registration, unregistration and sending all read the shared dataBus field and
 * return -1 when it is null. unbindBusService clears the proxy and ends the bind only if a
 * connection was recorded.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 提供BlockChainAuth模块绑定接口
 */
public class BlockChainAuthManager {
    public static final String TAG = "BlockChainAuthManager";

    public static final String DATA_BUS_SERVICE_NAME = "DdmpDataBusService";

    public static final String DATA_BUS_ACTION = "com.huawei.hwddmp.servicebus.DataBusService";

    public Context context;

    /**
     * Remote proxy shared by every call; null until a connection succeeds, and reset to null on
     * disconnect, binder death or clearDataBus.
     */
    public DataBus dataBus;

    public BusStateListener listener;

    /**
     * Set true once onServiceConnected has run and kept true after a disconnect, because the bind
     * lasts until unbindService; only unbindBusService resets it.
     */
    public boolean bound;

    /**
     * The single listener last accepted by the bus; unregisterAuthListener accepts only this same
     * instance.
     */
    public EventListener3 authListener;

    public ServiceConnection serviceConnection;

    public BlockChainAuthManager(Context context, BusStateListener listener) {
        this.context = context;
        this.dataBus = null;
        this.listener = listener;
        this.bound = false;
        this.authListener = null;
        // Created once here so bindService and unbindService receive the same connection object,
        // which Android needs to end the bind.
        this.serviceConnection = createServiceConnection();
    }

    /**
     * Looks up a system service binder by name through reflection on the hidden ServiceManager
     * class; returns null after logging when reflection fails or the result is not an IBinder.
     */
    public static IBinder getServiceBinder(String serverName) {
        IBinder retBinder = null;
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            // getService is static, so the new instance passed as receiver is ignored by invoke.
            Object obj = getService.invoke(serviceManager.newInstance(), serverName);

            retBinder = obj instanceof IBinder ? (IBinder) obj : null;
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException |
            ClassNotFoundException e) {
            Log.e(TAG, "failed to reflect " + serverName + " service from ServiceManager, reason: " + e.getMessage());
        }
        if (retBinder == null) {
            Log.e(TAG, "Can not find " + serverName + " from ServiceManager");
            return null;
        }
        return retBinder;
    }

    public final boolean isDataBusReady() {
        if (this.dataBus == null) {
            Log.e(TAG, "data bus is not ready");
            return false;
        }
        return true;
    }

    /**
     * These static helpers let the anonymous callbacks write the outer fields; each returns the
     * value it stored.
     */
    public static DataBus setDataBus(BlockChainAuthManager manager, DataBus dataBus) {
        manager.dataBus = dataBus;
        return dataBus;
    }

    public static boolean setBound(BlockChainAuthManager manager, boolean bounded) {
        manager.bound = bounded;
        return bounded;
    }

    public static BusStateListener getListener(BlockChainAuthManager manager) {
        return manager.listener;
    }

    /**
     * 绑定ddmp服务总线
     */
    public void bindBusService() {
        // The bind result is delivered later to onServiceConnected, not to this method.
        Intent intent = new Intent(DATA_BUS_ACTION);
        // 指定Intent的包名
        intent.setPackage("com.huawei.nearby");
        if (this.context != null) {
            this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            Log.e(TAG, "bindBusService: bad context");
        }
    }

    /**
     * 获取dataBus并监听服务总线的死亡
     *
     * @return 建立连接
     */
    public boolean connectBusService() {
        // Reuses a proxy already stored by the bind callback and queries the registry only when
        // none is held.
        if (!this.isDataBusReady()) {
            setDataBus(this, DataBus.DataBusStub.asInterface(getServiceBinder(DATA_BUS_SERVICE_NAME)));
            if (!this.isDataBusReady()) {
                Log.e(TAG, "Failed to get databus service " + DATA_BUS_SERVICE_NAME);
                return false;
            }
        }
        try {
            // When the remote process dies the proxy is dropped, so later calls fail fast with -1
            // instead of throwing RemoteException.
            dataBus.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Log.i(TAG, "the block chain auth manager is died");
                    clearDataBus();
                }
            }, 0);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to link to death");
            // Clears the proxy so one whose death cannot be watched is not kept.
            clearDataBus();
            return false;
        }
        return true;
    }

    /**
     * 清除dataBus
     */
    public void clearDataBus() {
        // Does nothing when no proxy is held, though isDataBusReady still logs an error.
        if (!isDataBusReady()) {
            return;
        }
        setDataBus(this, null);
    }

    /**
     * 注册回调监听
     *
     * @param aListener listener the paramater
     * @return register result
     */
    public int registerAuthListener(EventListener3 aListener) {
        // Returns -1 for a null listener, a missing bus or a RemoteException; otherwise it returns
        // the remote result and stores the listener only when that result is 0.
        if (!this.checkListener(aListener)) {
            return -1;
        }
        // Reads the field once into a local, so a clear from the death callback between the check
        // and the call cannot leave a null reference being invoked.
        DataBus bus = this.dataBus;
        if (bus == null) {
            return -1;
        }
        int ret = -1;
        try {
            ret = bus.registerEventListener(aListener);
            if (ret == 0) {
                this.authListener = aListener;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: failed to register the block chain listener");
        }
        return ret;
    }

    /**
     * 取消注册回调监听
     *
     * @param aListener listener the paramater
     * @return unregister result
     */
    public int unregisterAuthListener(EventListener3 aListener) {
        if (!checkListener(aListener)) {
            return -1;
        }
        // Compares references, so an equal but different instance is rejected.
        if (aListener != this.authListener) {
            Log.e(TAG, "unregisterAuthListener: not the registered listener");
            return -1;
        }

        DataBus bus = this.dataBus;
        if (bus == null) {
            return -1;
        }
        int ret = -1;
        try {
            ret = bus.unregisterEventListener(aListener);
            if (ret == 0) {
                this.authListener = null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: failed to unregister the block chain listener");
        }
        return ret;
    }

    /**
     * 发送区块链鉴权数据
     *
     * @param targetId event消息的目标设备id
     * @param data     要传输的消息body
     * @return 发送数据
     */
    public int sendAuthData(String targetId, byte[] data) {
        // An empty payload is rejected too, so the remote side never receives zero-length data;
        // the fixed 4 is passed unchanged as sendData's second argument.
        if (targetId == null || data == null || data.length == 0) {
            Log.e(TAG, "sendAuthData: bad params");
            return -1;
        }
        DataBus bus = this.dataBus;
        if (bus == null) {
            return -1;
        }

        int ret = -1;
        try {
            ret = bus.sendData(targetId, 4, data);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: send data failed");
        }
        return ret;
    }

    /**
     * 服务解除绑定
     */
    public void unbindBusService() {
        this.clearDataBus();
        // When not bound, the same "bad context" message is logged even with a valid context; the
        // proxy has already been cleared in both cases.
        if (this.bound && this.context != null) {
            this.context.unbindService(serviceConnection);
            setBound(this, false);
        } else {
            Log.e(TAG, "unbindBusService: bad context");
        }
    }

    /**
     * 创建服务连接类的实例
     *
     * @return 服务连接类的实例
     */
    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder iBinder) {
                Log.i(TAG, DATA_BUS_SERVICE_NAME + " connected");
                // The proxy is stored before the listener runs, so the listener's
                // onServiceConnected can register listeners or send data right away.
                setDataBus(BlockChainAuthManager.this, DataBus.DataBusStub.asInterface(iBinder));
                if (getListener(BlockChainAuthManager.this) != null) {
                    getListener(BlockChainAuthManager.this).onServiceConnected();
                }
                setBound(BlockChainAuthManager.this, true);
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Log.i(TAG, DATA_BUS_SERVICE_NAME + " disconnected");
                // The listener is notified after the proxy is nulled, so calls made from its
                // onServiceDisconnected return -1.
                setDataBus(BlockChainAuthManager.this, null);
                if (getListener(BlockChainAuthManager.this) != null) {
                    getListener(BlockChainAuthManager.this).onServiceDisconnected();
                }
                // The binding stays active until unbindService is called.
                setBound(BlockChainAuthManager.this, true);
            }
        };
    }

    /**
     * Shared precondition for register and unregister: the listener must be non-null and a proxy
     * must be held.
     */
    public final boolean checkListener(EventListener3 aListener) {
        if (aListener == null) {
            Log.e(TAG, "listener is null");
            return false;
        }
        if (!isDataBusReady()) {
            return false;
        }

        return true;
    }

    /**
     * 服务连接状态监听接口
     */
    public interface BusStateListener {
        /**
         * 服务连接成功回调
         */
        void onServiceConnected();

        /**
         * 服务连接断开回调
         */
        void onServiceDisconnected();
    }
}
