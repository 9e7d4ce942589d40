/*
 * Drives a Bluetooth connection to one device by MAC address. It checks the adapter and bond
 * state, then posts messages to a main-looper handler that reports progress to one bound listener
 * and asks SppConnectionManager to connect. It also schedules delayed retries when status codes
 * arrive through onStatusChanged. The shared tryCount is reset to 1 by connectBluetooth and by
 * status 400, and it bounds the retries. The macAddress stored by checkConnState is the target of
 * every retry and the only address writeData accepts. Incoming bytes reach receiveData through
 * dataReceiver once registerCallback has installed it, and are decoded and passed to every
 * registered listener.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 蓝牙连接管理类，负责蓝牙的连接与数据传输
 *
 */
public class BluetoothConnManager {
    /**
     * Message codes for ConnectHandler; for codes 2 to 6 the handler passes the same number to the
     * listener's onStateChanged.
     */
    private static final int MSG_CANCEL_BOND = 2;
    private static final int MSG_START_CONNECT = 3;
    private static final int MSG_START_BOND_CONNECT = 4;
    private static final int MSG_BINDING_DEVICE = 5;
    private static final int MSG_CONN_FAIL = 6;
    public static final int MSG_TRY_CONNECT = 7;

    /**
     * Value tryCount is reset to before a new attempt, so retry counting starts from 1.
     */
    public static final int STATE_ACTIVE = 1;

    public static final long SHORT_DELAY = 200L;
    public static final long RETRY_DELAY = 1000L;
    public static final long BASE_DELAY = 500L;
    public static final long MAX_DELAY = 5000L;

    /**
     * Retries continue while the counter is at most this value: after a reset to 1, five retries
     * are scheduled and the sixth request sends MSG_CONN_FAIL.
     */
    public static final int MAX_RETRY = 5;

    public static final int CONNECT_TIMEOUT = 1000;
    public static final String TAG = "m7a";
    public static final Object LOCK = new Object();
    /**
     * Lazily created singleton; volatile so the double-checked creation in getInstance publishes a
     * fully built object.
     */
    public static volatile BluetoothConnManager instance;

    public BluetoothAdapter adapter;

    /**
     * Shared by both retry paths, so SPP-only retries and bond-connect retries draw from one
     * budget.
     */
    public AtomicInteger tryCount = new AtomicInteger(0);

    /**
     * Bound to the main looper, so every connection step and listener notification runs on the
     * main thread.
     */
    public ConnectHandler handler = new ConnectHandler(this, Looper.getMainLooper());

    /**
     * Address last passed to checkConnState; retry messages and writeData both rely on it.
     */
    public String macAddress;

    /**
     * Data listeners keyed by MAC address; registering again for the same address replaces the
     * earlier listener.
     */
    public Map<String, SppStateListener> callbacks = new ConcurrentHashMap<>();

    /**
     * 获取单例
     *
     * @return BluetoothConnManager实例
     */
    public static BluetoothConnManager getInstance() {
        // The unlocked check skips LOCK once the instance exists; the second check inside the lock
        // stops two threads from both creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BluetoothConnManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取TAG
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 发送事件状态数据
     *
     * @param status int类型的状态
     */
    public void onStatusChanged(int status) {
        Log.info(true, TAG, "sendEventData: status = ", status);
        // Only the three codes below act; any other value is logged and ignored.
        switch (status) {
            case 200:
                tryToConnectDevice();
                break;
            case 300:
                tryToConnectSppOnly();
                break;
            case 400:
                // Resets the retry budget and drops pending bond-connect and SPP retry messages,
                // so no scheduled retry fires after this status.
                tryCount.set(STATE_ACTIVE);
                if (handler != null) {
                    handler.removeMessages(MSG_START_BOND_CONNECT);
                    handler.removeMessages(MSG_TRY_CONNECT);
                }
                break;
            default:
                Log.warn(true, TAG, "other status");
                break;
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param macAddress    MAC地址字符串
     * @param stateListener 状态监听器实例
     * @return 成功返回true，失败返回false
     */
    public boolean connectBluetooth(String macAddress, SppStateListener stateListener) {
        Log.info(true, TAG, "[connBluetooth] mac = ", CommonLibUtil.fuzzyData(macAddress));

        // A null listener fails without notification, since there is nothing to report to.
        if (stateListener == null) {
            return false;
        }

        // A malformed address is reported to the listener as state -1 as well as returned as
        // false.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            stateListener.onStateChanged(-1);
            return false;
        }

        tryCount.set(STATE_ACTIVE);
        checkConnState(macAddress, stateListener);

        // true only means the attempt started; the outcome arrives later through the listener.
        return true;
    }

    /**
     * 移除设备的回调并释放连接
     *
     * @param macAddress 设备的MAC地址
     * @param token      当前连接的 token
     * @return 成功返回true，失败返回false
     */
    public boolean disconnect(String macAddress, String token) {
        // Removes this address's data listener, then releases the shared SPP connection; the
        // result is true in every case.
        if (callbacks.containsKey(macAddress)) {
            callbacks.remove(macAddress);
        }
        SppConnectionManager.getInstance().release();
        return true;
    }

    /**
     * 注册设备的数据回调
     *
     * @param macAddress 设备mac地址
     * @param token      当前连接的token
     * @param callback   回调函数
     * @return 成功返回true，失败返回false
     */
    public boolean registerCallback(String macAddress, String token, SppStateListener callback) {
        if (callback == null) {
            return false;
        }

        this.callbacks.put(macAddress, callback);

        // Installs dataReceiver as the SPP data sink, so bytes from the connection flow into
        // receiveData; each registration sets the same receiver again.
        SppConnectionManager.getInstance().setListener(dataReceiver);

        return true;
    }

    /**
     * 通过蓝牙传输数据
     * @param macAddress 设备mac地址
     * @param commandId 命令id字符串
     * @param paramsData 参数 json字符串
     * @return 成功返回true，失败返回false
     */
    public boolean writeData(String macAddress, String commandId, String paramsData) {
        Log.info(true, TAG, "writeData");

        // Writes are accepted only for the device set by the last checkConnState.
        if (!CommonUtils.macEquals(this.macAddress, macAddress)) {
            Log.warn(true, TAG, "mac is not match");
            return false;
        }
        if (TextUtils.isEmpty(commandId) || TextUtils.isEmpty(paramsData)) {
            Log.warn(true, TAG, "data is empty");
            return false;
        }

        // CommandPacker fills a boxed list, which is then copied byte by byte into the array
        // handed to SppConnectionManager.
        ArrayList<Byte> commandList = new ArrayList<>();
        CommandPacker.pack(commandList, commandId, paramsData);
        byte[] data = new byte[commandList.size()];

        for (int i = 0; i < commandList.size(); i++) {
            data[i] = commandList.get(i).byteValue();
        }
        return SppConnectionManager.getInstance().writeData(data);
    }

    /**
     * 断开与当前蓝牙设备的通道
     */
    public boolean disconnectDevice(String macAddress, boolean isRemoveBond) {
        // The channel is stopped in every case; the bond is removed only on request and only when
        // the device is currently bonded, and the method returns true whatever happens.
        SppConnectionManager.getInstance().stopConnectDevice();

        if (isRemoveBond) {
            if (adapter == null) {
                // Adapter is fetched lazily and cached in the field for later calls.
                adapter = BluetoothAdapter.getDefaultAdapter();
            }

            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                boolean isRemove = removeBond(device.getClass(), device);
                Log.info(true, TAG, "[connBluetooth] isRemove = ", isRemove);
            }
        }
        return true;
    }

    /**
     * Records the address with BleBondHelper before pairing starts; createBond only starts the
     * process, so a true result does not mean the device is bonded yet.
     */
    public final void createBond(BluetoothDevice device) {
        BleBondHelper.recordBondAddress(device.getAddress());
        boolean isCreateBond = device.createBond();
        Log.info(true, TAG, "bond result: isCreateBond = ", isCreateBond);
    }

    /**
     * Calls removeBond on the device by reflection, looked up by name on the given class; a result
     * that is not a Boolean, or any reflective failure, gives false.
     */
    public final boolean removeBond(Class<?> bluetoothDeviceClass, BluetoothDevice device) {
        try {
            java.lang.reflect.Method method = bluetoothDeviceClass.getMethod("removeBond");
            Object result = method.invoke(device);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return false;
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.error(true, TAG, "removeBond error");
            return false;
        }
    }

    public final void checkConnState(String macAddress, SppStateListener stateListener) {
        // Stored before the null and adapter checks, so the target changes even when the method
        // returns early.
        this.macAddress = macAddress;

        if (stateListener == null) {
            return;
        }

        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        // With Bluetooth off the listener gets -1 and no message is posted.
        if (!adapter.isEnabled()) {
            Log.warn(true, TAG, "[checkConnState] bluetooth is close");
            stateListener.onStateChanged(-1);
            return;
        }

        // The handler holds one listener; this replaces any listener bound by an earlier call.
        ConnectHandler.bindCallback(handler, stateListener);

        BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        int bluetoothState = device.getBondState();
        Log.info(true, TAG, "[checkConnState] bluetoothState = ", bluetoothState);
        // An unbonded device starts pairing, then the state is read again so a bond already in
        // progress takes the BOND_BONDING branch.
        if (bluetoothState == BluetoothDevice.BOND_NONE) {
            createBond(device);
            bluetoothState = adapter.getRemoteDevice(macAddress).getBondState();
        }

        // Bonded goes straight to connecting, and bonding reports state 5 and waits; any other
        // state is only logged and the listener hears nothing.
        if (bluetoothState == BluetoothDevice.BOND_BONDED) {
            handler.sendMessage(handler.obtainMessage(MSG_START_BOND_CONNECT, macAddress));
        } else if (bluetoothState == BluetoothDevice.BOND_BONDING) {
            handler.sendMessage(handler.obtainMessage(MSG_BINDING_DEVICE, macAddress));
        } else {
            Log.warn(true, TAG, "[checkConnState] other bondState = ", bluetoothState);
        }
    }

    /**
     * Schedules an SPP-only connect or, once the budget is spent, a failure. Example after a
     * reset: count 1 waits 200 ms, counts 2 to 5 wait 1000 ms, and count 6 sends MSG_CONN_FAIL at
     * once.
     */
    public final void tryToConnectSppOnly() {
        int count = tryCount.get();
        Log.info(true, TAG, "tryToConnectSppOnly: mTryCount = ", count);

        if (count <= MAX_RETRY) {
            tryCount.getAndIncrement();
            long delay = count == 1 ? SHORT_DELAY : RETRY_DELAY;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TRY_CONNECT, macAddress), delay);
        } else {
            handler.sendMessage(handler.obtainMessage(MSG_CONN_FAIL, macAddress));
        }
    }

    /**
     * Schedules another bond-connect with a delay that grows with the count, capped by MAX_DELAY.
     * Example: count 1 gives min(2*500+1000, 5000) = 2000 ms, count 3 gives 3000 ms, count 5 gives
     * 4000 ms, and count 6 sends MSG_CONN_FAIL.
     */
    public final void tryToConnectDevice() {
        int count = tryCount.get();
        Log.info(true, TAG, "tryToConnectDevice: mTryCount = ", count);

        if (count <= MAX_RETRY) {
            tryCount.getAndIncrement();
            long delay = Math.min((count + 1) * BASE_DELAY + RETRY_DELAY, MAX_DELAY);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_START_BOND_CONNECT, macAddress), delay);
        } else {
            handler.sendMessage(handler.obtainMessage(MSG_CONN_FAIL, macAddress));
        }
    }

    public final void receiveData(byte[] data) {
        Log.info(true, TAG, "receiveData： data = ", HexUtils.toHexString(data));

        if (this.callbacks == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // ConcurrentHashMap iteration tolerates concurrent change; a key removed after being seen
        // returns null from get and is skipped.
        for (String address : callbacks.keySet()) {
            SppStateListener stateCallback = callbacks.get(address);
            if (stateCallback == null) {
                continue;
            }
            // Bytes become hex text, then go through FrameDecoder and CommandPacker.unpack; this
            // decoding is repeated for each listener, and every listener gets the same data
            // whatever its address.
            stateCallback.onDataReceived(CommandPacker.unpack(FrameDecoder.decode(HexUtils.toHexString(data))));
        }
    }

    /**
     * Handed to SppConnectionManager by registerCallback; forwards each received buffer to
     * receiveData.
     */
    public DataCallback dataReceiver = data -> receiveData(data);

    /**
     * Runs connection steps on the looper it is given and reports each one to the single bound
     * listener; messages that arrive with no listener bound are dropped.
     */
    public static class ConnectHandler extends WeakRefHandler<BluetoothConnManager> {
        public SppStateListener callback;

        public ConnectHandler(BluetoothConnManager obj, Looper looper) {
            super(obj, looper);
        }

        public static void bindCallback(ConnectHandler handler, SppStateListener callback) {
            handler.setCallback(callback);
        }

        public final void setCallback(SppStateListener callback) {
            this.callback = callback;
        }

        @Override
        public void processMessage(BluetoothConnManager obj, Message msg) {
            if (obj == null || msg == null) {
                return;
            }

            if (callback == null) {
                return;
            }

            // Address stays empty when the message carries no String.
            String address = "";
            if (msg.obj instanceof String) {
                address = (String) msg.obj;
            }

            Log.info(true, getTag(), "WorkHandler: handleMessage msg.what = ", msg.what);
            switch (msg.what) {
                case MSG_CANCEL_BOND:
                    callback.onStateChanged(2);
                    break;
                case MSG_START_CONNECT:
                    callback.onStateChanged(3);
                    // Sets the target address and disconnects without starting a new connection.
                    SppConnectionManager.getInstance().setMacAddress(address);
                    SppConnectionManager.getInstance().disconnect();
                    break;
                case MSG_START_BOND_CONNECT:
                    Log.info(true, TAG, "bound device, start Connect");
                    // Reports state 4 and hands the listener to SppConnectionManager for this
                    // address, then drops any current link before connecting to the new one.
                    callback.onStateChanged(4);
                    SppConnectionManager.getInstance().setStateCallback(address, callback);
                    SppConnectionManager.getInstance().disconnect();
                    SppConnectionManager.getInstance().connectDevice(address);
                    break;
                case MSG_BINDING_DEVICE:
                    callback.onStateChanged(5);
                    break;
                case MSG_CONN_FAIL:
                    callback.onStateChanged(6);
                    break;
                case MSG_TRY_CONNECT:
                    // SPP-only retry; no state is reported to the listener here.
                    SppConnectionManager.getInstance().initAndConnect(address);
                    break;
                default:
                    break;
            }
        }
    }
}
