/*
 * Publishes one Wi-Fi Aware (NAN) discovery service through a shared connection, then sends typed
 * byte messages to peers, disconnects them and hands incoming bytes to a registered callback.
 * getInstance creates the single manager and sets localModuleName, which every publish, send and
 * disconnect call uses as the local module name. initWifiAware must succeed first: until it
 * assigns connection, sendMessage and disconnectDevice only log and drop the request. nanAttached,
 * guarded by CONNECTION_LOCK, records that the service is published; disconnectAll clears it so a
 * later initWifiAware publishes again.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.softnet.HwConnection;
import com.huawei.softnet.connect.ConnectionCallback;
import com.huawei.softnet.connect.DataCallback;
import com.huawei.softnet.connect.PublishOption;
import com.huawei.softnet.connect.ServiceFilter;
import com.huawei.softnet.connect.Strategy;

import java.util.ArrayList;
import java.util.List;

public class NanDiscoveryManager implements WifiAwareLink {
    public static final String TAG = "hp9";

    public static final String SERVICE_ID = "hilink-nan-discovery-service";

    public static final int PUBLISH_MODE = 1;

    public static final String DEVICE_ADD = "deviceAdd";

    public static final int INVALID_VALUE = -1;

    /**
     * Guards only creation of the singleton in getInstance.
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * Guards the nanAttached transitions in initWifiAware and disconnectAll, and its read in
     * isNanAttached.
     */
    public static final Object CONNECTION_LOCK = new Object();

    /**
     * Volatile so the unlocked first check in getInstance sees an instance written by another
     * thread.
     */
    public static volatile NanDiscoveryManager instance = null;

    public WifiAwareCallback wifiAwareCallback;

    /**
     * Volatile because initWifiAware reads it outside CONNECTION_LOCK before the locked recheck.
     */
    public volatile boolean nanAttached = false;

    public HwConnection connection;

    public DataCallback dataCallback = new DataReceiver(this);

    public ConnectionCallback connectionCallback = new ConnectionCallbackImpl(this);

    public static String localModuleName;

    public static String remoteModuleName;

    public static String getTag() {
        return TAG;
    }

    /**
     * get singleton instance
     *
     * @return NanDiscoveryManager
     */
    public static NanDiscoveryManager getInstance() {
        // Double-checked locking: the outer check skips the lock once created, and the inner check
        // stops two racing threads from both constructing. For a package name "a.b",
        // localModuleName becomes "a.b+deviceAdd".
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new NanDiscoveryManager();
                    localModuleName = PackageUtil.getPackageName() + "+" + DEVICE_ADD;
                }
            }
        }
        return instance;
    }

    @Override
    public void initWifiAware(WifiAwareCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback is null");
            return;
        }
        Log.info(true, TAG, "NetConfigTime# wifi aware init");
        // A repeat call after a successful publish does nothing, so the new callback is ignored
        // and the earlier one stays registered.
        if (!nanAttached) {
            synchronized (CONNECTION_LOCK) {
                if (!nanAttached) {
                    wifiAwareCallback = callback;
                    connection = HwConnection.getInstance(BaseDeviceEnvironment.getAppContext());
                    ServiceFilter serviceFilter = new ServiceFilter.Builder().serviceId(SERVICE_ID).build();
                    List<ServiceFilter> serviceFilters = new ArrayList<>();
                    serviceFilters.add(serviceFilter);

                    PublishOption publishOption = new PublishOption.Builder()
                            .serviceFilters(serviceFilters)
                            .strategy(Strategy.NAN)
                            .publishMode(PUBLISH_MODE)
                            .build();
                    // One filter for SERVICE_ID, the NAN strategy and mode 1. The flag is set only
                    // after publishService returns, so if that call throws, a later call tries
                    // again.
                    connection.publishService(localModuleName, publishOption, connectionCallback);
                    nanAttached = true;
                }
            }
        }
    }

    @Override
    public void sendMessage(String peerId, byte msgType, byte[] byteMsg) {
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "peerId is empty");
            return;
        }
        if (byteMsg == null) {
            Log.warn(true, TAG, "byteMsg is null when sendMessage");
            return;
        }
        int length = byteMsg.length;

        // type + message
        byte[] newBytes = new byte[length + 1];
        newBytes[0] = msgType;
        System.arraycopy(byteMsg, 0, newBytes, 1, byteMsg.length);
        // connection stays null until initWifiAware publishes, so earlier sends are logged and
        // dropped.
        if (connection != null) {
            Log.info(true, TAG, "sendMessage peerId", peerId, " sLocalModuleName", localModuleName,
                    " sRemoteModuleName", remoteModuleName);
            Log.info(true, TAG, "sendMessage newBytes.length ", newBytes.length);
            connection.sendByte(localModuleName, peerId, remoteModuleName, newBytes, newBytes.length, localModuleName);
        } else {
            Log.warn(true, TAG, "mHwConnection is null when sendMessage");
        }
    }

    @Override
    public void disconnectDevice(String peerId) {
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "peerId is empty");
            return;
        }
        if (connection != null) {
            connection.disconnectDevice(localModuleName, peerId, remoteModuleName);
        } else {
            Log.warn(true, TAG, "mHwConnection is null when disconnect");
        }
    }

    @Override
    public void disconnectAll() {
        Log.info(true, TAG, "disconnectAll");
        // Acts only while attached. The flag is cleared even when connection is null, so the next
        // initWifiAware republishes.
        synchronized (CONNECTION_LOCK) {
            if (nanAttached) {
                if (connection != null) {
                    Log.info(true, TAG, "call mHwConnection disconnectAll");
                    connection.disconnectAll();
                } else {
                    Log.warn(true, TAG, "mHwConnection is null when disconnectAll");
                }
                nanAttached = false;
            }
        }
    }

    @Override
    public boolean isNanAttached() {
        boolean tmp;
        // Reads the flag under the same lock as its writers in initWifiAware and disconnectAll.
        synchronized (CONNECTION_LOCK) {
            tmp = nanAttached;
            Log.info(true, TAG, "isNanAlreadyAttached ", nanAttached);
        }
        return tmp;
    }

    /**
     * Passes data to the callback stored by initWifiAware; before that, messages are logged and
     * dropped. peerId is passed on without being checked.
     */
    public final void onByteReceived(String peerId, byte msgType, byte[] bytesMsg) {
        if (bytesMsg == null) {
            Log.warn(true, TAG, "message is null");
            return;
        }

        Log.info(true, TAG, "onByteReceive message len:", bytesMsg.length);
        if (wifiAwareCallback != null) {
            wifiAwareCallback.onByteReceived(peerId, msgType, bytesMsg);
        } else {
            Log.warn(true, TAG, "mWifiAwareMsgCallback is null");
        }
    }
}
