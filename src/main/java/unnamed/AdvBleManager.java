/*
 * Manages one BLE GATT or SLE link to a device and the request and reply exchange carried over it.
 * connect or bondAndConnect chooses the transport from the extras bundle and builds a connector,
 * whose listeners call back in through the static accessors. Discovery, MTU, timeout and retry
 * steps run as messages on ExchangeHandler's looper. Outgoing requests get a one-byte id and are
 * serialized, optionally encrypted, split into packets and written. Incoming packets are
 * reassembled, optionally decrypted, and passed either to the waiting request callback or to
 * subscribed listeners. LOCK guards the security manager, packet assembler and device callback,
 * and disconnect clears them.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBle;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import huawei.sle.SleSsapEntryIf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ble communicate.
 */
public class AdvBleManager {
    public static final String LOG_TAG = "bka";
    /**
     * Delay before the queued MSG_CONNECT and MSG_SET_MTU steps run, after a connect event, after
     * discovery, or after the speaker descriptor write.
     */
    public static final int CONNECT_DELAY_MS = 100;
    /**
     * Used twice: as the MTU asked for in handleSetMtu, and as the largest incoming packet length
     * receiveAdvBleMessage accepts.
     */
    public static final int MAX_PACKET_SIZE = 500;

    /**
     * Message codes for ExchangeHandler. Each code maps to one handle method in handleMessage.
     */
    public static final int MSG_CONNECT = 1;
    public static final int MSG_SET_MTU = 2;
    public static final int MSG_REQUEST_TIMEOUT = 3;
    public static final int MSG_SEND_TIMEOUT = 4;
    public static final int MSG_RETRY_CONNECT = 5;
    /**
     * handleConnectFailure posts a retry only while mRetryCount is below this value. Counts 0, 1
     * and 2 post a retry and 3 stops, so at most three retries follow while the counter keeps
     * rising.
     */
    public static final int MAX_RETRY_TIMES = 3;
    /**
     * How long sendRequest waits for a reply before handleSendTimeout completes the callback with
     * -2.
     */
    public static final long SEND_TIMEOUT_MILLIS = 6000L;

    public static final int NOTIFY_TYPE_INDICATE = 2;
    public static final int STATUS_SUCCESS = 0;
    /**
     * Values stored in mConnectStatus by setConnectStatus. GATT_STATE_CONNECTED is not stored; it
     * is only compared with the newState the stack reports.
     */
    public static final int STATE_CONNECTED = 1;
    public static final int GATT_STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTING = 3;
    public static final int STATE_DISCONNECTED = 4;
    public static final int STATE_DISCOVERING = 5;
    public static final int NOTIFY_TYPE_NOTIFY = 3;
    public static final int NOTIFY_TYPE_INDICATE_ALT = 2;
    /**
     * One static lock shared by every instance. It guards mSecurityManager, mPacketAssembler and
     * mBleCallback, so separate managers also wait on each other.
     */
    public static final Object LOCK = new Object();
    /**
     * Bundle key that connectSle reads to look up the product's device options.
     */
    public static final String PRODUCT_ID_KEY = "productId";
    /**
     * Token that isSupportSleHid looks for among the pipe-separated device options.
     */
    public static final String SUPPORT_SLE_HID_KEY = "supportSleHid";
    /**
     * The stack's generic GATT error (0x85), hidden in BluetoothGatt.
     */
    public static final int GATT_ERROR = 133;
    /**
     * Created lazily on the first nextRequestId call.
     */
    public MessageIdGenerator mSeqGenerator;
    /**
     * BLE connector. A new one is built on every non-SLE connect or bondAndConnect call, and
     * disconnect destroys it.
     */
    public BleConnector mAdvBleGattEndPoint;
    public SlePairConnector mSleGattEndPoint;
    public ExchangeHandler mHandler;
    /**
     * Starts at 0, before any connection event. It is volatile because connector callbacks write
     * it and other threads read it.
     */
    public volatile int mConnectStatus = 0;
    /**
     * Built from the discovered services in handleDiscoverSuccess. Until then the notification and
     * OTA write paths return early.
     */
    public BleServiceCharacteristics mCharacteristicConfig;
    /**
     * Device-level callback, set under LOCK by connect and bondAndConnect. It is read under LOCK
     * when ready or data events are reported.
     */
    public volatile BleDeviceEventListener mBleCallback;
    /**
     * Caller of the latest setCharacteristicNotification. It gets the descriptor-write status, or
     * 257 on every failure or timeout path, and resetConnectionInfo clears it.
     */
    public BleDeviceEventListener mDescriptorCallback;

    /**
     * Data listeners keyed by package name. Subscribing again under the same name replaces the
     * earlier listener.
     */
    public Map<String, BleDataListener> mBleEventListeners = new ConcurrentHashMap<>();

    /**
     * Pending request callbacks keyed by their one-byte request id. An entry leaves on reply, send
     * timeout or disconnect. Ids wrap at 256, so a new request whose id is still pending replaces
     * the older callback.
     */
    public ConcurrentHashMap<Integer, AdvBleRequestCallback> mCallbackMaps = new ConcurrentHashMap<>(10);
    /**
     * Created on the first incoming packet and set to null by disconnect, so reassembly starts
     * fresh for the next link.
     */
    public volatile PacketAssembler mPacketAssembler;
    /**
     * Created lazily by setCryptor or setHmacor. While it is null, data is sent and received
     * without crypto.
     */
    public volatile AdvBleSecurityManager mSecurityManager;
    /**
     * Grows by one per handleRetryConnect and is checked against MAX_RETRY_TIMES in
     * handleConnectFailure.
     */
    public AtomicInteger mRetryCount = new AtomicInteger(0);
    /**
     * Records which entry point started the link, so handleRetryConnect repeats the same one.
     */
    public boolean mIsBonding = false;
    /**
     * Extras from the last connect call, reused as they are by retries.
     */
    public Bundle mConnectBundle = null;
    /**
     * Set on each connect call from the bundle. It routes writeCharacteristic and sendRequest to
     * the SLE endpoint instead of BLE.
     */
    public boolean mIsSle = false;
    /**
     * Filled in by the SSAP listener through setSleCharacteristicConfig. The SLE send paths return
     * early while it is null.
     */
    public SleCharacteristicCache mSleCharacteristicConfig;
    /**
     * Target of the pending notification subscription. handleDescriptorWriteCallback matches
     * descriptor writes against this and mCharacteristicUuid, and resetConnectionInfo empties
     * both.
     */
    public String mServiceUuid;
    public String mCharacteristicUuid;
    /**
     * Counter read and bumped by the listeners through getAttemptCount and incrementAttemptCount.
     * It is reset only here in the constructor.
     */
    public int mAttemptCount = 0;

    /**
     * Both listeners keep a reference to this manager and reach its state through the static
     * accessors below.
     */
    public BleGattListener mSecurityListener = new GattSecurityListener(this);
    public SsapEventListener mSleListener = new SleSsapCallback(this);

    /**
     * Handler messages, delayed steps and posted receiveData tasks all run on the given looper's
     * thread.
     */
    public AdvBleManager(Looper looper) {
        mAttemptCount = 0;
        mHandler = new ExchangeHandler(looper);
    }

    // Accessors used by the gatt and ssap listeners.
    public static BleDeviceEventListener getBleCallback(AdvBleManager manager) {
        return manager.mBleCallback;
    }

    public static Object getLock() {
        return LOCK;
    }

    /**
     * Lets listeners run the retry step directly, without going through the handler queue.
     */
    public static void retryConnect(AdvBleManager manager, Message msg) {
        manager.handleRetryConnect(msg);
    }

    public static int readConnectStatus(AdvBleManager manager) {
        return manager.getConnectStatus();
    }

    /**
     * Stores the SLE entries found by the SSAP listener and returns the same object, so the caller
     * can use it inline.
     */
    public static SleCharacteristicCache setSleCharacteristicConfig(AdvBleManager manager,
                                                                    SleCharacteristicCache config) {
        manager.mSleCharacteristicConfig = config;
        return config;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static SlePairConnector getSleGattEndPoint(AdvBleManager manager) {
        return manager.mSleGattEndPoint;
    }

    /**
     * Fires onDeviceReady on mBleCallback under LOCK, if a callback is set.
     */
    public static void notifyDeviceReady(AdvBleManager manager) {
        manager.notifyCallbackReady();
    }

    public static int incrementAttemptCount(AdvBleManager manager) {
        // Post-increment: the first call returns 0 and leaves the counter at 1.
        return manager.mAttemptCount++;
    }

    public static void changeConnectStatus(AdvBleManager manager, int status) {
        manager.setConnectStatus(status);
    }

    public static void notifyConnectionState(AdvBleManager manager, int status, int newState) {
        manager.notifyConnectionStateListeners(status, newState);
    }

    public static void onDescriptorWrite(AdvBleManager manager, BluetoothGatt gatt,
                                         BluetoothGattDescriptor descriptor, int status) {
        manager.handleDescriptorWriteCallback(gatt, descriptor, status);
    }

    public static int getAttemptCount(AdvBleManager manager) {
        return manager.mAttemptCount;
    }

    public static void onCharacteristicChanged(AdvBleManager manager, BluetoothGattCharacteristic characteristic) {
        manager.dispatchCharacteristicChanged(characteristic);
    }

    public static SleCharacteristicCache getSleCharacteristicConfig(AdvBleManager manager) {
        return manager.mSleCharacteristicConfig;
    }

    public static void onSendTimeout(AdvBleManager manager, Message msg) {
        manager.handleSendTimeout(msg);
    }

    /**
     * Entry point for connection changes from both transports. All state decisions are made in
     * handleConnectionState.
     */
    public static void onConnectionStateChange(AdvBleManager manager, String deviceId, int status, int newState) {
        manager.handleConnectionState(deviceId, status, newState);
    }

    public static ExchangeHandler getHandler(AdvBleManager manager) {
        return manager.mHandler;
    }

    public static void onCommonMessage(AdvBleManager manager, String uuid, byte[] value) {
        manager.receiveCommonMessage(uuid, value);
    }

    /**
     * The list may be null; handleDiscoverSuccess then reads the services cached on the gatt.
     */
    public static void onServicesDiscovered(AdvBleManager manager, List<BluetoothGattService> services) {
        manager.handleDiscoverSuccess(services);
    }

    public static void onAdvBleMessage(AdvBleManager manager, byte[] packetBytes) {
        manager.receiveAdvBleMessage(packetBytes);
    }

    public static void discoverServices(AdvBleManager manager) {
        manager.handleDiscoverService();
    }

    public static void setMtu(AdvBleManager manager) {
        manager.handleSetMtu();
    }

    public static void onRequestTimeout(AdvBleManager manager) {
        manager.handleRequestTimeout();
    }

    /**
     * Subscribe ble characteristic notification.
     *
     * @param serviceUuid Service uuid.
     * @param uuid UUID of characteristic.
     * @param callback Ble operation result callback.
     */
    public void setCharacteristicNotification(final String serviceUuid, final String uuid,
                                              final int notifyType, final BleDeviceEventListener callback) {
        // Stored before any check, so each early failure below can be reported through
        // notifyDescriptorWrite.
        mDescriptorCallback = callback;
        if (mCharacteristicConfig == null) {
            Log.warn(true, LOG_TAG, "setCharacteristicNotification mCharacteristicConfig is null");
            // With no discovered characteristics, the caller gets status 257 at once and no
            // timeout is armed.
            notifyDescriptorWrite("", 257);
            return;
        }
        if (mHandler == null) {
            Log.warn(true, LOG_TAG, "setCharacteristicNotification mHandler is null");
            notifyDescriptorWrite("", 257);
            return;
        }
        // Remembered so that handleDescriptorWriteCallback can tie the coming descriptor write
        // back to this request.
        mCharacteristicUuid = uuid;
        mServiceUuid = serviceUuid;
        // A 500 ms timeout is armed before the write. If no matching descriptor write cancels it,
        // handleRequestTimeout reports 257 to mDescriptorCallback.
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TIMEOUT, 500);
        // The target is chosen only by comparing uuid strings with the OTA and log
        // characteristics; serviceUuid is stored but plays no part in the choice.
        BluetoothGattCharacteristic characteristicOta = mCharacteristicConfig.getOtaCharacteristic();
        if (characteristicOta != null && characteristicOta.getUuid() != null && TextUtils.equals(uuid,
            characteristicOta.getUuid().toString())) {
            Log.info(true, LOG_TAG, "setCharacteristicNotification notifyType ", notifyType);
            mAdvBleGattEndPoint.setCharacteristicNotification(characteristicOta, notifyType);
            return;
        }

        BluetoothGattCharacteristic characteristicLog = mCharacteristicConfig.getLogCharacteristic();
        if (characteristicLog != null && characteristicLog.getUuid() != null && TextUtils.equals(uuid,
            characteristicLog.getUuid().toString())) {
            Log.info(true, LOG_TAG, "setCharacteristicNotification characteristicLog: notifyType ",
                notifyType);
            mAdvBleGattEndPoint.setCharacteristicNotification(characteristicLog, notifyType);
            return;
        }
        // Neither characteristic matched, so the caller fails at once. The timer is removed first,
        // otherwise handleRequestTimeout would report a second failure 500 ms later.
        mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
        notifyDescriptorWrite("", 257);
    }

    /**
     * write character.
     *
     * @param serviceUuid Service uuid.
     * @param uuid UUID of characteristic.
     * @param value Value to write.
     */
    public void writeCharacteristic(final String serviceUuid, final String uuid,
                                    final byte[] value) {
        // The transport is fixed by the last connect call through mIsSle. Both branches accept
        // only the OTA uuids and drop any others without a callback.
        if (mIsSle) {
            sendSleCharacteristic(serviceUuid, uuid, value);
        } else {
            sendPackage(serviceUuid, uuid, value);
        }
    }

    /**
     * Disconnect the ble or sle link.
     *
     * @param deviceId Device id.
     * @param isUnbond Is unbond.
     */
    public void disconnect(String deviceId, boolean isUnbond) {
        Log.info(true, LOG_TAG, "disconnect device. isUnbond", isUnbond);
        // Status changes before teardown, so readers see DISCONNECTING while the endpoints are
        // being closed.
        setConnectStatus(STATE_DISCONNECTING);
        if (mAdvBleGattEndPoint != null) {
            Log.info(true, LOG_TAG, "Disconnect ble.");
            mAdvBleGattEndPoint.disconnect(deviceId, isUnbond);
            // Destroy follows disconnect on the same connector, so the disconnect request is
            // issued before its resources are released.
            mAdvBleGattEndPoint.destroy();
        }
        if (mIsSle && mSleGattEndPoint != null) {
            Log.info(true, LOG_TAG, "Disconnect sle.");
            mSleGattEndPoint.disconnect(deviceId, isUnbond);
        }

        if (mHandler != null) {
            // A null token removes every pending message and posted task: send timeouts, MTU and
            // discovery steps, retries and queued receiveData runs. handleConnectFailure posts its
            // retry after calling disconnect so that the retry survives this.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Every pending request is completed with -2, the same code as a send timeout. Taking the
        // callback with remove means a callback another path already removed is not fired twice.
        // The concurrent map allows removal while iterating.
        for (Integer reqId : mCallbackMaps.keySet()) {
            AdvBleRequestCallback dataCallback = mCallbackMaps.remove(reqId);
            if (dataCallback != null) {
                dataCallback.onResponse(-2, new BleResponse());
            }
        }
        // Cleared under LOCK so no send or receive can see a half-torn-down state. The next
        // receive builds a fresh assembler, and sends go unencrypted until a cryptor is set again.
        synchronized (LOCK) {
            mPacketAssembler = null;
            mSecurityManager = null;
        }
    }

    /**
     * Subscribe ble message.
     *
     * @param pkgName Package name.
     * @param listener Event callback.
     */
    public void subscribeBleEvent(final String pkgName, final BleDataListener listener) {
        Log.info(true, LOG_TAG, "subscribeBleEvent", pkgName);
        // put replaces any listener already registered under the same package name.
        mBleEventListeners.put(pkgName, listener);
    }

    /**
     * Unsubscribe ble message.
     *
     * @param pkgName Package name.
     */
    public void unsubscribeBleEvent(final String pkgName) {
        Log.info(true, LOG_TAG, "unsubscribeBleEvent:", pkgName);
        if (mBleEventListeners.containsKey(pkgName)) {
            mBleEventListeners.remove(pkgName);
        }
    }

    /**
     * Ble bond and connect.
     *
     * @param deviceId device id
     * @param extras Connect extra parameters.
     * @param callback Ble operation result callback.
     */
    public void bondAndConnect(String deviceId, Bundle extras, BleDeviceEventListener callback) {
        // Bond flag and extras are saved first, because handleRetryConnect replays this call from
        // them.
        mIsBonding = true;
        mConnectBundle = extras;
        mIsSle = isSleProtocol(extras);
        Log.info(true, LOG_TAG, "Bond and connect mIsSle:", mIsSle, " mac:",
            FuzzLogUtil.fuzzyMac(deviceId));
        if (mIsSle) {
            connectSle(deviceId, extras);
        } else {
            // A new connector is built for every call, with the security listener and the caller's
            // extras.
            mAdvBleGattEndPoint = new BleConnector(BaseDeviceEnvironment.getInstance(),
                mSecurityListener, extras);
            mAdvBleGattEndPoint.bondAndConnect(deviceId);
        }
        // The device callback is swapped under LOCK, because notifyCallbackReady and
        // handleReportMessage read it under the same lock.
        synchronized (LOCK) {
            mBleCallback = callback;
        }
    }

    /**
     * Ble connect.
     *
     * @param deviceId device id
     * @param extras Connect extra parameters.
     * @param callback Ble operation result callback.
     */
    public void connect(String deviceId, Bundle extras, BleDeviceEventListener callback) {
        mIsBonding = false;
        mConnectBundle = extras;
        mIsSle = isSleProtocol(extras);
        Log.info(true, LOG_TAG, "Connect mIsSle:", mIsSle, " mac:",
            FuzzLogUtil.fuzzyMac(deviceId));
        if (mIsSle) {
            connectSle(deviceId, extras);
        } else {
            mAdvBleGattEndPoint = new BleConnector(BaseDeviceEnvironment.getInstance(),
                mSecurityListener, extras);
            mAdvBleGattEndPoint.connectFromExtras(deviceId);
        }
        synchronized (LOCK) {
            mBleCallback = callback;
        }
    }

    /**
     * Only an exact "sle" value selects SLE. A null bundle, a missing key or "SLE" (the comparison
     * is case-sensitive) all select BLE.
     */
    public final boolean isSleProtocol(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        String connectType = bundle.getString("connectProtocolType");
        return TextUtils.equals("sle", connectType);
    }

    /**
     * Encrypt data.
     *
     * @param objectCode Object code.
     * @return encrypted data, or an empty array when no security manager is set.
     */
    public final byte[] encryptData(byte objectCode, byte[] value) {
        // An empty array means that no encryption was applied. sendRequest sends the plaintext
        // whenever the result is null or empty.
        synchronized (LOCK) {
            if (mSecurityManager != null) {
                Log.info(true, LOG_TAG, "mAdvBleSecurityManager encryptData");
                return mSecurityManager.encryptData(objectCode, value);
            }
            Log.warn(true, LOG_TAG, "mAdvBleSecurityManager encryptData ", mSecurityManager != null);
            return new byte[0];
        }
    }

    /**
     * Decrypt data.
     *
     * @param objectCode Object code.
     * @return decrypted data, or an empty array when no security manager is set.
     */
    public final byte[] decryptData(byte objectCode, byte[] value) {
        // Mirrors encryptData. receiveAdvBleMessage takes a null or empty result to mean that the
        // raw data is already plaintext.
        synchronized (LOCK) {
            if (mSecurityManager != null) {
                return mSecurityManager.decryptData(objectCode, value);
            }
            return new byte[0];
        }
    }

    /**
     * Set cryptor.
     *
     * @param objectCode Object code.
     * @param value Value.
     * @param callback Callback.
     */
    public void setCryptor(byte objectCode, String value, BleSendCallback callback) {
        // A null callback returns without creating the security manager or setting anything.
        if (callback == null) {
            Log.warn(true, LOG_TAG, "setCryptor cryptor null");
            return;
        }
        synchronized (LOCK) {
            // Created here on demand, so setting a cryptor is enough to turn on encryption in
            // encryptData for later sends.
            if (mSecurityManager == null) {
                mSecurityManager = new AdvBleSecurityManager();
            }
            mSecurityManager.setCryptor(objectCode, value, callback);
        }
    }

    /**
     * Remove cryptor.
     *
     * @param objectCode Object code.
     * @param value Value.
     */
    public void removeCryptor(byte objectCode, String value) {
        synchronized (LOCK) {
            if (mSecurityManager != null) {
                mSecurityManager.removeCryptor(objectCode, value);
                return;
            }
            Log.warn(true, LOG_TAG, "removeCryptor mAdvBleSecurityManager is null");
        }
    }

    /**
     * Set hmac.
     *
     * @param objectCode Object code.
     * @param value Value.
     * @param callback Callback.
     */
    public void setHmacor(byte objectCode, String value, BleReadCallback callback) {
        // Creates the security manager on demand, like setCryptor, and passes the callback through
        // as given.
        synchronized (LOCK) {
            if (mSecurityManager == null) {
                mSecurityManager = new AdvBleSecurityManager();
            }
            mSecurityManager.setHmacor(objectCode, value, callback);
        }
    }

    /**
     * remove hmac.
     *
     * @param objectCode Object code.
     * @param value Value.
     */
    public void removeHmacor(byte objectCode, String value) {
        synchronized (LOCK) {
            if (mSecurityManager != null) {
                mSecurityManager.removeHmacor(objectCode, value);
                return;
            }
            Log.warn(true, LOG_TAG, "removeHmacor mAdvBleSecurityManager is null");
        }
    }

    /**
     * Send request.
     *
     * @param request Write request.
     * @param requestCallback The callback to request.
     */
    public void sendRequest(final Utf8Writer request, AdvBleRequestCallback requestCallback) {
        Log.info(true, LOG_TAG, "sendRequest in");
        if (requestCallback == null) {
            Log.warn(true, LOG_TAG, "sendRequest callback is null");
            return;
        }
        if (request == null) {
            // A null request is answered synchronously with -1, and no id is spent.
            requestCallback.onResponse(-1, null);
            Log.warn(true, LOG_TAG, "sendRequest request is null");
            return;
        }
        // The id is set on the request before serialization, so it goes into the packet header the
        // device echoes back.
        int reqId = nextRequestId();
        request.setRequestId(reqId);

        PacketSerializer serializer = new PacketSerializer();
        byte[] rawData = serializer.serializeMessage(request);
        // The request's security type picks the cipher. Splitting happens after encryption, so the
        // packets carry ciphertext whenever a cipher applied.
        byte[] encryptRawData = encryptData(request.getSecurityType(), rawData);
        if (encryptRawData == null || encryptRawData.length == 0) {
            Log.info(true, LOG_TAG, "packets no need encryptData");
        } else {
            rawData = encryptRawData;
        }
        List<Packet> packets = (new PacketSplitter()).split(request, rawData);
        // SLE is used only when mIsSle is set and the SLE endpoint exists; otherwise the BLE
        // endpoint is used. With neither, the caller gets -1 and no callback or timeout is
        // registered.
        if (mIsSle && mSleGattEndPoint != null) {
            serializeAndSendSleData(serializer, packets);
        } else if (mAdvBleGattEndPoint != null) {
            sendPackets(serializer, packets);
        } else {
            Log.warn(true, LOG_TAG, "Invalid point.");
            requestCallback.onResponse(-1, null);
            return;
        }
        // The callback is registered only after the packets are handed to a connector. The timeout
        // message carries the id as its obj, so handleSendTimeout can find the entry.
        mCallbackMaps.put(reqId, requestCallback);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_SEND_TIMEOUT, reqId);
            mHandler.sendMessageDelayed(msg, SEND_TIMEOUT_MILLIS);
        }
        Log.info(true, LOG_TAG, "sendRequest in req id ", reqId);
    }

    /**
     * Logs the previous value with the new one. No transition is checked, so any status may follow
     * any other.
     */
    public final void setConnectStatus(int status) {
        Log.info(true, LOG_TAG, "setConnectStatus ", status, " preStatus ", mConnectStatus);
        mConnectStatus = status;
    }

    public final int getConnectStatus() {
        Log.info(true, LOG_TAG, "connectStatus", mConnectStatus);
        return mConnectStatus;
    }

    /**
     * Every listener receives an empty device id, whatever device the event came from.
     */
    public final void notifyConnectionStateListeners(int status, int newState) {
        for (String pkgName : mBleEventListeners.keySet()) {
            BleDataListener eventListener = mBleEventListeners.get(pkgName);
            if (eventListener == null) {
                continue;
            }
            eventListener.onConnectionStateChange("", status, newState);
        }
    }

    /**
     * Does nothing when no subscription caller is stored, for example after resetConnectionInfo.
     */
    public final void notifyDescriptorWrite(String mac, int status) {
        if (mDescriptorCallback != null) {
            mDescriptorCallback.onDescriptorWrite(mac, status);
        }
    }

    /**
     * Runs after a matched descriptor write, so later descriptor writes no longer match the
     * finished subscription.
     */
    public final void resetConnectionInfo() {
        mDescriptorCallback = null;
        mServiceUuid = "";
        mCharacteristicUuid = "";
    }

    public final void notifyCallbackReady() {
        synchronized (LOCK) {
            if (mBleCallback != null) {
                mBleCallback.onDeviceReady();
            }
        }
    }

    /**
     * Control writes go to the discovered OTA characteristic. The value is set on the
     * characteristic object, and the connector then writes it. ParcelUuid.fromString throws
     * IllegalArgumentException for a malformed uuid string.
     */
    public final void sendOtaControl(String serviceUuid, String uuid, byte[] value) {
        BluetoothGattCharacteristic writeCharacteristic =
            mCharacteristicConfig.getOtaCharacteristic();
        if (writeCharacteristic == null) {
            ParcelUuid controlUuid = ParcelUuid.fromString(uuid);
            int properties = BluetoothGattCharacteristic.PROPERTY_WRITE;
            int permissions = BluetoothGattCharacteristic.PERMISSION_WRITE;
            writeCharacteristic = new BluetoothGattCharacteristic(controlUuid.getUuid(),
                properties, permissions);
        }
        writeCharacteristic.setValue(value);
        mAdvBleGattEndPoint.writeCharacteristic(writeCharacteristic);
    }

    /**
     * Data writes go to the OTA notify characteristic. Its fallback uses write-without-response,
     * unlike the write-with-response control path above.
     */
    public final void sendOtaData(String serviceUuid, String uuid, byte[] value) {
        BluetoothGattCharacteristic writeCharacteristic =
            mCharacteristicConfig.getOtaNotifyCharacteristic();
        if (writeCharacteristic == null) {
            ParcelUuid controlUuid = ParcelUuid.fromString(uuid);
            int properties = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            int permissions = BluetoothGattCharacteristic.PERMISSION_WRITE;
            writeCharacteristic = new BluetoothGattCharacteristic(controlUuid.getUuid(),
                properties, permissions);
        }
        writeCharacteristic.setValue(value);
        mAdvBleGattEndPoint.writeCharacteristic(writeCharacteristic);
    }

    /**
     * True only when uuid equals the string form of the speaker notify characteristic's UUID. Any
     * missing config, uuid or characteristic gives false, and the data then takes the
     * common-message path.
     */
    public final boolean isAdvBleReceiveMessage(String uuid) {
        if (mCharacteristicConfig == null) {
            Log.warn(true, LOG_TAG, "isAdvBleReceiveMessage mCharacteristicConfig is null");
            return false;
        }
        if (TextUtils.isEmpty(uuid)) {
            Log.warn(true, LOG_TAG, "receive mCharacteristicConfig is null");
            return false;
        }
        BluetoothGattCharacteristic readerCharacteristic =
            mCharacteristicConfig.getSpeakerNotifyCharacteristic();
        if (readerCharacteristic == null) {
            Log.warn(true, LOG_TAG, "isAdvBleReceiveMessage readerCharacteristic is null");
            return false;
        }
        if (readerCharacteristic.getUuid() == null) {
            Log.warn(true, LOG_TAG, "isAdvBleReceiveMessage getUuid is null");
            return false;
        }
        return TextUtils.equals(readerCharacteristic.getUuid().toString(), uuid);
    }

    /**
     * Creates the generator on first use. Masking keeps the low byte: a sequence value of 300
     * gives 44, and -1 gives 255, so ids repeat every 256 requests.
     */
    public final int nextRequestId() {
        if (mSeqGenerator == null) {
            mSeqGenerator = new MessageIdGenerator();
        }
        // The packet header carries the id in one byte, and the reply comes back under that byte.
        return mSeqGenerator.next() & 0xFF;
    }

    public final void sendPackets(PacketSerializer serializer, List<Packet> packets) {
        // Every serialized packet is aimed at the speaker characteristic, so discovery must have
        // filled mCharacteristicConfig before a BLE request is sent.
        List<AdvSender.Packet<BluetoothGattCharacteristic>> advBlePackets = serializer.serializeRequests(packets);
        for (AdvSender.Packet<BluetoothGattCharacteristic> advBlePacket : advBlePackets) {
            advBlePacket.setPayload(mCharacteristicConfig.getSpeakerCharacteristic());
        }
        mAdvBleGattEndPoint.sendCharacteristics(advBlePackets);
    }

    /**
     * SLE twin of sendPackets. Null packets are skipped when attaching the entry but remain in the
     * list handed to sendEntries.
     */
    public final void serializeAndSendSleData(PacketSerializer serializer, List<Packet> packets) {
        if (mSleCharacteristicConfig == null) {
            Log.warn(true, LOG_TAG, "serializeAndSendSleData config null");
            return;
        }
        List<AdvSender.Packet<SleSsapEntryIf>> advBlePackets = serializer.serializeRequests(packets);
        for (AdvSender.Packet<SleSsapEntryIf> advBlePacket : advBlePackets) {
            if (advBlePacket == null) {
                continue;
            }
            advBlePacket.setPayload(mSleCharacteristicConfig.getSleCharacteristic());
        }
        mSleGattEndPoint.sendEntries(advBlePackets);
    }

    /**
     * Only the OTA control and OTA data uuids are written. Any other uuid returns without writing
     * and without telling the caller.
     */
    public final void sendPackage(String serviceUuid, String uuid, byte[] value) {
        if (mCharacteristicConfig == null) {
            Log.warn(true, LOG_TAG, "writeCharacteristic mCharacteristicConfig is null");
            return;
        }

        BluetoothGattCharacteristic otaControl = mCharacteristicConfig.getOtaCharacteristic();
        if (otaControl != null && TextUtils.equals(uuid, otaControl.getUuid().toString())) {
            Log.info(true, LOG_TAG, "sendPackage ota control");
            sendOtaControl(serviceUuid, uuid, value);
            return;
        }
        BluetoothGattCharacteristic otaDataNotify =
            mCharacteristicConfig.getOtaNotifyCharacteristic();
        if (otaDataNotify != null && TextUtils.equals(uuid, otaDataNotify.getUuid().toString())) {
            Log.info(true, LOG_TAG, "sendPackage ota data");
            sendOtaData(serviceUuid, uuid, value);
        }
    }

    /**
     * Each listener gets the same byte array instance, not a copy.
     */
    public final void dispatchAdvBleData(byte[] receiveData) {
        for (String pkgName : mBleEventListeners.keySet()) {
            BleDataListener eventListener = mBleEventListeners.get(pkgName);
            if (eventListener == null) {
                continue;
            }
            eventListener.onCharacteristicChanged(receiveData);
        }
    }

    /**
     * Report path for messages whose security type is not 3. Each listener gets the
     * characteristic's string value.
     */
    public final void notifyCommonDataListeners(String message) {
        for (String pkgName : mBleEventListeners.keySet()) {
            BleDataListener eventListener = mBleEventListeners.get(pkgName);
            if (eventListener == null) {
                continue;
            }
            eventListener.onCharacteristicData(message);
        }
    }

    /**
     * A separate map and JSON string are built per listener, shaped as {"uuid": uuid, "value":
     * hex}, where the hex string comes from CommonLibUtil.parseByte2HexStr.
     */
    public final void notifyCommonMessage(String uuid, byte[] message) {
        for (String pkgName : mBleEventListeners.keySet()) {
            BleDataListener eventListener = mBleEventListeners.get(pkgName);
            if (eventListener == null) {
                continue;
            }
            HashMap<String, String> resultMap = MapUtils.singletonMap("uuid", uuid);
            resultMap.put("value", CommonLibUtil.parseByte2HexStr(message));
            String resultJson = JSON.toJSONString(resultMap);
            eventListener.onCharacteristicData(resultJson);
        }
    }

    /**
     * Drops notifications with no uuid or value. The value is cloned, so the posted task works on
     * a snapshot that later changes to the characteristic object cannot alter. Parsing then
     * continues on the handler thread.
     */
    public final void dispatchCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            Log.warn(true, LOG_TAG, "characteristic is null");
            return;
        }
        if (characteristic.getUuid() == null) {
            Log.warn(true, LOG_TAG, "characteristic get Uuid is null");
            return;
        }
        if (characteristic.getValue() == null) {
            Log.warn(true, LOG_TAG, "characteristic get value is null");
            return;
        }
        String uuid = characteristic.getUuid().toString();
        byte[] data = characteristic.getValue().clone();
        mHandler.post(() -> receiveData(uuid, data));
    }

    /**
     * Data from the speaker notify characteristic goes through packet reassembly and parsing. Data
     * from any other uuid goes to listeners as raw JSON with a hex value.
     */
    public final void receiveData(String uuid, byte[] data) {
        if (isAdvBleReceiveMessage(uuid)) {
            receiveAdvBleMessage(data);
            return;
        }
        receiveCommonMessage(uuid, data);
    }

    /**
     * A null value or an empty uuid is dropped before any listener is called.
     */
    public final void receiveCommonMessage(String uuid, byte[] value) {
        Log.info(true, LOG_TAG, "receiveCommonMessage in");
        if (value == null) {
            Log.warn(true, LOG_TAG, "receiveCommonMessage value is null");
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            Log.warn(true, LOG_TAG, "receiveCommonMessage uuid is empty");
            return;
        }
        notifyCommonMessage(uuid, value);
    }

    public final void receiveAdvBleMessage(byte[] packetBytes) {
        if (packetBytes == null) {
            Log.warn(true, LOG_TAG, "receiveAdvBleMessage packetBytes is null");
            return;
        }
        Log.info(true, LOG_TAG, "receiveAdvBleMessage in data length ", packetBytes.length);
        // Lengths from 7 to 500 inclusive are accepted: 6 or 501 bytes are dropped before parsing.
        if (packetBytes.length > MAX_PACKET_SIZE || packetBytes.length < 7) {
            Log.warn(true, LOG_TAG, "receiveAdvBleMessage length is invalid", packetBytes.length);
            return;
        }

        // parse one app package to header and data body.
        PacketParser parser = new PacketParser();
        Packet receivePacket = parser.parsePacket(packetBytes);
        if (receivePacket == null) {
            Log.warn(true, LOG_TAG, "receiveAdvBleMessage packet is null");
            return;
        }

        PacketHeader packetHeader = receivePacket.getHeader();
        if (packetHeader == null) {
            Log.warn(true, LOG_TAG, "receiveAdvBleMessage header is null");
            return;
        }
        byte[] rawData;
        // The assembler holds fragments across calls and is guarded by LOCK. A null or empty
        // result means that more fragments are still expected.
        synchronized (LOCK) {
            if (mPacketAssembler == null) {
                mPacketAssembler = new PacketAssembler();
            }
            rawData = mPacketAssembler.joinPackets(receivePacket);
        }
        if (rawData == null || rawData.length == 0) {
            Log.info(true, LOG_TAG, "receive packets is not whole message");
            return;
        }
        // The header of the packet that completed the message decides decryption and dispatch. An
        // empty decrypt result means the reassembled bytes are used as they are.
        byte securityType = packetHeader.getSecurityType();
        byte[] decryptData = decryptData(securityType, rawData);
        if (decryptData == null || decryptData.length == 0) {
            Log.info(true, LOG_TAG, "receive packets data no need to decrypt.");
            dispatchMessage(parser, packetHeader, rawData);
        } else {
            Log.info(true, LOG_TAG, "receive packets decryptData");
            dispatchMessage(parser, packetHeader, decryptData);
        }
    }

    /**
     * The header's message-type flags choose between a response and a report. If neither flag is
     * set, or parsing yields some other object, advBleData is not one of the two handled types and
     * only a log line results.
     */
    public final void dispatchMessage(PacketParser parser, PacketHeader packetHeader, byte[] rawData) {
        BleCharacteristicBase advBleData = null;
        if (AdvBle.isFlagOne(packetHeader.getMessageType())) {
            advBleData = new BleResponse();
            advBleData = parser.parseAppData(rawData, advBleData);
        } else if (AdvBle.isFlagTwo(packetHeader.getMessageType())) {
            advBleData = new GattCharacteristicHolder();
            advBleData = parser.parseAppData(rawData, advBleData);
        } else {
            Log.warn(true, LOG_TAG, "invalid message type: ", packetHeader.getMessageType());
        }
        Log.info(true, LOG_TAG, "receive message type: ", packetHeader.getMessageType());
        // The request id comes from the header of the completing packet, and it is the key under
        // which sendRequest stored the callback.
        int reqId = packetHeader.getRequestId();
        if (advBleData instanceof BleResponse) {
            Log.info(true, LOG_TAG, "receiveMessage response message reqId = ", reqId);
            handleResponseMessage(reqId, (BleResponse) advBleData);
        } else if (advBleData instanceof GattCharacteristicHolder) {
            Log.info(true, LOG_TAG, "receiveMessage report message");
            handleReportMessage((GattCharacteristicHolder) advBleData, packetHeader.getSecurityType());
        } else {
            Log.info(true, LOG_TAG, "receiveMessage response unknown type");
        }
    }

    /**
     * SLE counterpart of sendPackage. Only the OTA control and OTA data entries are written, by
     * setting the value on the cached entry and passing it to the SLE connector; other uuids are
     * dropped.
     */
    public final void sendSleCharacteristic(String serviceUuid, String uuid, byte[] value) {
        if (mSleCharacteristicConfig == null) {
            Log.warn(true, LOG_TAG, "Invalid mSleCharacteristicConfig.");
            return;
        }
        SleSsapEntryIf entry = mSleCharacteristicConfig.getOtaControlEntry();
        if (entry != null && TextUtils.equals(uuid, entry.getUuid().toString())) {
            Log.info(true, LOG_TAG, "Send sle ota control package.");
            entry.setValue(value);
            mSleGattEndPoint.writeEntry(entry);
            return;
        }
        entry = mSleCharacteristicConfig.getOtaDataEntry();
        if (entry != null && TextUtils.equals(uuid, entry.getUuid().toString())) {
            Log.info(true, LOG_TAG, "Send sle ota data package.");
            entry.setValue(value);
            mSleGattEndPoint.writeEntry(entry);
        }
    }

    /**
     * A matched reply completes with STATUS_SUCCESS, then leaves the map and has its timeout
     * removed. A reply for an id that is no longer pending, for example after a timeout, is only
     * logged.
     */
    public final void handleResponseMessage(int requestId, BleResponse advBleResponse) {
        if (mCallbackMaps.containsKey(requestId)) {
            AdvBleRequestCallback dataCallback = mCallbackMaps.get(requestId);
            if (dataCallback == null) {
                Log.warn(true, LOG_TAG, "handleResponseMessage callback is null, req id ",
                    requestId);
                return;
            }
            dataCallback.onResponse(STATUS_SUCCESS, advBleResponse);
            mCallbackMaps.remove(requestId);
            if (mHandler != null) {
                mHandler.removeMessages(MSG_SEND_TIMEOUT, requestId);
            }
        } else {
            Log.warn(true, LOG_TAG, "mCallbackMaps size", mCallbackMaps.size());
        }
    }

    /**
     * The uuid defaults to empty when the report carries no characteristic. Security type 3
     * reports the raw bytes through onDataChanged and dispatchAdvBleData; every other type reports
     * the string value through onCharacteristicChanged and onCharacteristicData, each with status
     * 0.
     */
    public final void handleReportMessage(GattCharacteristicHolder notifyData, byte securityType) {
        String characteristicUuid = "";
        if (notifyData.getCharacteristic() != null) {
            characteristicUuid = getCharacteristicUuidString(notifyData.getCharacteristic());
        }
        if (securityType == 3) {
            synchronized (LOCK) {
                if (mBleCallback != null) {
                    mBleCallback.onDataChanged(0, characteristicUuid,
                        notifyData.getValue());
                }
            }
            dispatchAdvBleData(notifyData.getValue());
        } else {
            synchronized (LOCK) {
                if (mBleCallback != null) {
                    mBleCallback.onCharacteristicChanged(0, characteristicUuid,
                        notifyData.getStringValue());
                }
            }
            notifyCommonDataListeners(notifyData.getStringValue());
        }
    }

    public final void handleDiscoverSuccess(List<BluetoothGattService> services) {
        if (mAdvBleGattEndPoint == null) {
            Log.warn(true, LOG_TAG, "handleDiscoverSuccess mAdvBleGattEndPoint is null");
            return;
        }
        List<BluetoothGattService> gattServices = services;
        // The callback may pass no list. In that case the services cached on the current gatt are
        // used, and without a gatt the step ends with discovery incomplete.
        if (gattServices == null) {
            if (mAdvBleGattEndPoint.getGatt() == null) {
                Log.warn(true, LOG_TAG, "handleDiscoverSuccess mAdvBleGattEndPoint getBluetoothGatt is null");
                return;
            } else {
                Log.info(true, LOG_TAG, "handleDiscoverSuccess services is null, retry get service");
            }
            gattServices = mAdvBleGattEndPoint.getGatt().getServices();
        }
        mCharacteristicConfig = new BleServiceCharacteristics(gattServices);
        // With speaker characteristics present, indications are enabled first, and the MTU step
        // waits for that descriptor write (see handleDescriptorWriteCallback). When enabling
        // returns false, or no speaker characteristics exist, the MTU request is queued right
        // away.
        if (mCharacteristicConfig.hasSpeakerCharacteristics()) {
            Log.info(true, LOG_TAG, "set AdvBleReaderCharacteristic default indicate enable");
            if (!mAdvBleGattEndPoint
                .setCharacteristicNotification(mCharacteristicConfig.getSpeakerNotifyCharacteristic(),
                    NOTIFY_TYPE_INDICATE)) {
                Log.info(true, LOG_TAG, "set AdvBleReaderCharacteristic not contain cccd.");
                mHandler.sendEmptyMessageDelayed(MSG_SET_MTU, CONNECT_DELAY_MS);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_SET_MTU, CONNECT_DELAY_MS);
        }
        // DISCOVERING is set after the next step is queued, whichever branch ran.
        setConnectStatus(STATE_DISCOVERING);
    }

    public final void handleDescriptorWriteCallback(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                                    int status) {
        // Ids default to empty strings when the gatt, device, descriptor, characteristic or
        // service is missing, so the comparisons below never see null.
        String deviceId = "";
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            if (device != null) {
                deviceId = device.getAddress();
            }
        }

        String serviceUuid = "";
        String characteristicUuid = "";
        if (descriptor != null) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            if (characteristic != null) {
                if (characteristic.getService() != null && characteristic.getService().getUuid() != null) {
                    serviceUuid = characteristic.getService().getUuid().toString();
                }
                if (characteristic.getUuid() != null) {
                    characteristicUuid = characteristic.getUuid().toString();
                }
            }
        }
        // The speaker notify descriptor belongs to connection setup: it moves on to the MTU
        // request and is not reported to the subscription caller.
        if (mCharacteristicConfig != null && TextUtils.equals(characteristicUuid,
            getCharacteristicUuidString(mCharacteristicConfig.getSpeakerNotifyCharacteristic()))) {
            mHandler.sendEmptyMessageDelayed(MSG_SET_MTU, CONNECT_DELAY_MS);
            Log.info(true, LOG_TAG, "handleDescriptorWriteCallback adv reader ok");
            return;
        }

        // Both stored uuids must match. A write for another target is ignored, and the pending
        // request timeout stays armed.
        if (!TextUtils.equals(mServiceUuid, serviceUuid)) {
            Log.warn(true, LOG_TAG, "onDescriptorWrite status : ", status,
                " mServiceUuid ", CommonLibUtil.fuzzyData(mServiceUuid), " serviceUuid ",
                CommonLibUtil.fuzzyData(serviceUuid));
            return;
        }
        if (!TextUtils.equals(mCharacteristicUuid, characteristicUuid)) {
            Log.warn(true, LOG_TAG, "onDescriptorWrite status : ", status,
                " mCharacteristicUuid ", CommonLibUtil.fuzzyData(mCharacteristicUuid), " characteristicUuid ",
                CommonLibUtil.fuzzyData(characteristicUuid));
            return;
        }
        // Only a full match reaches the caller, with the stack's own status. The timeout is then
        // cancelled and the subscription target cleared.
        notifyDescriptorWrite(deviceId, status);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
        }
        resetConnectionInfo();
    }

    /**
     * Fired 500 ms after setCharacteristicNotification when no matching descriptor write arrived.
     * It reports 257 but leaves the stored uuids and callback in place.
     */
    public final void handleRequestTimeout() {
        Log.info(true, LOG_TAG, "handleRequestTimeout");
        if (mDescriptorCallback != null) {
            Log.info(true, LOG_TAG, "handleRequestTimeout onDescriptorWrite fail");
            mDescriptorCallback.onDescriptorWrite("", 257);
        }
    }

    public final void handleConnectFailure(String deviceId, int status, int newState) {
        // The link is torn down first, which clears the handler queue. The retry message posted
        // below therefore survives, and runs on the handler with no delay.
        disconnect("", false);
        // retry connect.
        if (mRetryCount.get() >= MAX_RETRY_TIMES) {
            Log.info(true, LOG_TAG, "reach the max retry times.");
            notifyConnectionStateListeners(status, newState);
            return;
        }
        Message msg = mHandler.obtainMessage(MSG_RETRY_CONNECT);
        msg.obj = deviceId;
        mHandler.sendMessage(msg);
    }

    /**
     * A reply that arrived first has already removed the entry, so a late timeout does nothing.
     * Otherwise the callback gets -2 with an empty BleResponse.
     */
    public final void handleSendTimeout(Message msg) {
        if (msg == null) {
            return;
        }
        Object reqIdObj = msg.obj;
        if (!(reqIdObj instanceof Integer)) {
            return;
        }
        Integer reqId = ObjectConvertUtil.convertToGenerics(reqIdObj, Integer.class);
        if (reqId == null) {
            return;
        }
        if (mCallbackMaps.containsKey(reqId)) {
            Log.info(true, LOG_TAG, "find timeout callback, req id ", reqId);
            AdvBleRequestCallback dataCallback = mCallbackMaps.get(reqId);
            if (dataCallback == null) {
                Log.warn(true, LOG_TAG, "handleSendTimeout callback is null, req id ", reqId);
                return;
            }
            dataCallback.onResponse(-2, new BleResponse());
            mCallbackMaps.remove(reqId);
        }
    }

    /**
     * incrementAndGet counts this attempt, so the first retry logs 1. The saved bundle and device
     * callback are reused, and mIsBonding picks bond-and-connect or plain connect again.
     */
    public final void handleRetryConnect(Message msg) {
        Object object = msg.obj;
        if (!(object instanceof String)) {
            return;
        }
        String deviceId = (String) object;
        Log.info(true, LOG_TAG, "retry to connect, mac=", CommonLibUtil.fuzzyData(deviceId),
            ", retry times =", mRetryCount.incrementAndGet());
        if (mIsBonding) {
            bondAndConnect(deviceId, mConnectBundle, mBleCallback);
        } else {
            connect(deviceId, mConnectBundle, mBleCallback);
        }
    }

    /**
     * Asks for an MTU of 500 bytes, equal to MAX_PACKET_SIZE.
     */
    public final void handleSetMtu() {
        Log.info(true, LOG_TAG, "set mtu in");
        if (mAdvBleGattEndPoint == null) {
            Log.warn(true, LOG_TAG, "handleHandlerMessageSetMtu mAdvBleGattEndPoint is null");
            return;
        }
        mAdvBleGattEndPoint.requestMtu(MAX_PACKET_SIZE);
    }

    /**
     * Reached through MSG_CONNECT, CONNECT_DELAY_MS after the stack reports a successful
     * connection.
     */
    public final void handleDiscoverService() {
        if (mAdvBleGattEndPoint == null) {
            Log.warn(true, LOG_TAG, "handleHandlerMessageDiscoverService mAdvBleGattEndPoint is null");
            return;
        }
        mAdvBleGattEndPoint.discoverServices();
    }

    /**
     * SLE always pairs before connecting, whether connect or bondAndConnect was called. The HID
     * flag comes from the product options stored for the product id in the bundle.
     */
    public final void connectSle(String mac, Bundle bundle) {
        String productId = "";
        if (bundle != null) {
            productId = bundle.getString(PRODUCT_ID_KEY);
        }
        boolean hasSleHid = isSupportSleHid(productId);
        mSleGattEndPoint = new SlePairConnector(BaseDeviceEnvironment.getInstance(), mSleListener);
        mSleGattEndPoint.bondAndConnect(mac, hasSleHid);
    }

    public final void handleConnectionState(String deviceId, int status, int newState) {
        Log.info(true, LOG_TAG, "handleConnectionState status = ", status,
            " newState = ", newState, ", mac=", CommonLibUtil.fuzzyData(deviceId));
        // Success with CONNECTED starts setup: a repeat event while already STATE_CONNECTED is
        // ignored; otherwise the status is stored and service discovery runs after
        // CONNECT_DELAY_MS.
        if (status == STATUS_SUCCESS && newState == GATT_STATE_CONNECTED) {
            if (getConnectStatus() == STATE_CONNECTED) {
                Log.info(true, LOG_TAG, "handleConnectionState already connected");
                return;
            }
            setConnectStatus(STATE_CONNECTED);
            mHandler.sendEmptyMessageDelayed(MSG_CONNECT, CONNECT_DELAY_MS);
        } else if (status == GATT_ERROR) {
            handleConnectFailure(deviceId, status, newState);
            return;
        } else {
            // Any other combination, including success with a state other than connected, tears
            // the link down. For a disconnected state the device callback's onDeviceReady fires
            // first, unless the status already reads STATE_DISCONNECTED.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (getConnectStatus() == STATE_DISCONNECTED) {
                    Log.info(true, LOG_TAG, "handleConnectionState already disconnected");
                    return;
                }
                notifyCallbackReady();
            }
            setConnectStatus(STATE_DISCONNECTED);
            disconnect("", false);
        }
        notifyConnectionStateListeners(status, newState);
    }

    /**
     * Returns an empty string when the characteristic or its UUID is missing, so callers can
     * compare with TextUtils.equals without null checks.
     */
    public final String getCharacteristicUuidString(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            Log.warn(true, LOG_TAG, "getCharacteristicUuidString characteristic is null");
            return "";
        }
        if (characteristic.getUuid() == null) {
            Log.warn(true, LOG_TAG, "getCharacteristicUuidString getUuid is null");
            return "";
        }
        return characteristic.getUuid().toString();
    }

    /**
     * Looks for an exact token in the pipe-separated options. "a|supportSleHid|b" gives true,
     * "supportSleHidV2" gives false, and "|" splits into no tokens, which gives false.
     */
    public final boolean isSupportSleHid(String productId) {
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null || TextUtils.isEmpty(mainHelpEntity.getDeviceOption())) {
            return false;
        }
        String deviceOption = mainHelpEntity.getDeviceOption();
        String[] options = deviceOption.split("\\|");
        if (options.length == 0) {
            return false;
        }
        for (String option : options) {
            if (TextUtils.equals(option, SUPPORT_SLE_HID_KEY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles discovery, mtu, timeout and retry messages.
     */
    public class ExchangeHandler extends Handler {
        public ExchangeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                Log.warn(true, LOG_TAG, "AdvBleExchangeHandler handleMessage msg is null");
                return;
            }
            Log.info(true, LOG_TAG, "AdvBleExchangeHandler handleMessage msg is ", msg.what);
            // MSG_CONNECT leads to service discovery, not to a new connection. Unknown codes are
            // ignored.
            switch (msg.what) {
                case MSG_CONNECT:
                    handleDiscoverService();
                    break;
                case MSG_SET_MTU:
                    handleSetMtu();
                    break;
                case MSG_REQUEST_TIMEOUT:
                    handleRequestTimeout();
                    break;
                case MSG_SEND_TIMEOUT:
                    handleSendTimeout(msg);
                    break;
                case MSG_RETRY_CONNECT:
                    handleRetryConnect(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
