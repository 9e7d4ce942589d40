/*
 * Connects to a Bluetooth LE device, optionally writes data to it and disconnects, turning the
 * asynchronous callbacks of NotificationFacade into blocking calls. Each blocking step creates a
 * CountDownGate, passes a callback that holds it to the facade, and waits on its latch through
 * LatchWaiter for up to TIMEOUT_MS. neural runs the whole sequence in order: connect, subscribe a
 * BleCallback, write, wait, unsubscribe, disconnect. connect, neural, writeData and disconnect are
 * synchronized on the shared instance, so their sequences do not interleave across threads.
 */
package com.huawei.wisefunction.action.util;

import android.app.Application;

import com.huawei.fgc.service.LogUtil;
import com.huawei.wisefunction.action.util.LatchWaiter.CountDownGate;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import unnamed.BleDataChangeCallback;
import unnamed.BleInitListener;
import unnamed.NotificationFacade;
import unnamed.StateInfo;

public final class BluetoothConnectUtil {
    /**
     * 等待锁超时时长(ms)
     */
    public static final long TIMEOUT_MS = 10_000L;

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully built object.
     */
    public static volatile BluetoothConnectUtil instance;

    /**
     * 获取单例
     *
     * @return BluetoothConnectUtil 单例对象
     */
    public static BluetoothConnectUtil getInstance() {
        if (instance == null) {
            synchronized (BluetoothConnectUtil.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new BluetoothConnectUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 连接蓝牙设备实现函数
     *
     * @param macAddress MAC地址
     * @param message 设备唯一识别码
     * @throws FgcActionException 蓝牙连接函数异常
     */
    public synchronized void connect(String macAddress, String message) throws FgcActionException {
        // Both strings must pass the size check; otherwise nothing is registered and -500 is
        // thrown.
        if (ApiParamValidator.isWithinSizeLimit(macAddress) && ApiParamValidator.isWithinSizeLimit(message)) {
            Logger.info("FGC_Action", "BluetoothConnectUtil connect");
            CountDownGate gate = new CountDownGate();
            BleInitCallback connectCallback = new BleInitCallback(gate);
            StateInfo stateInfo = new StateInfo(0);
            // Drops any earlier registration for the same address and identifier, so the new
            // callback is the one that receives the init result.
            NotificationFacade.getInstance().unregister(macAddress, message);
            Application app = AndroidUtil.getApplication();
            NotificationFacade.INSTANCE.register(app, macAddress, message, stateInfo, connectCallback);
            // Blocks up to 10 s for onInitBle. The branches below treat 0 as a released latch, -1
            // as a timeout and any other nonzero value as an interruption.
            int result = LatchWaiter.awaitLatchResult(gate.latch, TIMEOUT_MS);
            // Every failure path removes the registration before throwing, so a failed attempt
            // leaves nothing registered; on success it stays for later writes and is removed by
            // disconnect.
            if (result != 0) {
                NotificationFacade.INSTANCE.unregister(macAddress, message);
                if (result == -1) {
                    throw new FgcActionException(-304, "BluetoothConnectUtil connect timeout");
                } else {
                    throw new FgcActionException(-50, "BluetoothConnectUtil connect interupte");
                }
            } else if (!connectCallback.isConnected()) {
                Logger.warn("FGC_Action", "BluetoothConnectUtil connect failed");
                NotificationFacade.INSTANCE.unregister(macAddress, message);
                throw new FgcActionException(-304, "BluetoothConnectUtil connect failed");
            }
        } else {
            throw new FgcActionException(-500, "BluetoothConnectUtil connect params illegal");
        }
    }

    /**
     * 连接设备、写入数据，等待回调后断开连接
     *
     * @param macAddress MAC地址
     * @param message 唯一标识符
     * @param featureList 特征列表
     * @param data 发送数据
     * @param value 写入参数
     * @throws FgcActionException 自定义异常
     */
    public synchronized void neural(String macAddress, String message, String featureList, String data,
        String value) throws FgcActionException {
        // Throws before anything is subscribed if the connection fails. Calling these synchronized
        // methods from here re-enters the monitor already held, which Java allows.
        connect(macAddress, message);

        // A fresh gate per call, so a count-down from an earlier write cannot release this wait.
        CountDownGate gate = new CountDownGate();
        BleCallback dataCallback = new BleCallback(gate);
        subscribeBtEvent(macAddress, message, dataCallback);
        writeData(message, featureList, data, value);
        // Released by onCharacteristicWrite or onCharacteristicChanged of dataCallback.
        int result = LatchWaiter.awaitLatchResult(gate.latch, TIMEOUT_MS);
        // Unsubscribe and disconnect run whatever the result, so a timeout or interruption still
        // tears the link down before the exception is thrown.
        unSubscribeBtEvent(macAddress, message);
        disconnect(macAddress, message);
        // A result of 0 returns normally; -2 and -1 map to separate error codes.
        if (result == -2) {
            throw new FgcActionException(-50, "BluetoothConnectUtil wait write callback interupte");
        } else if (result == -1) {
            throw new FgcActionException(-305, "BluetoothConnectUtil wait write callback timeout");
        }
    }

    public final void subscribeBtEvent(String macAddress, String message, BleCallback callback) {
        Logger.info("FGC_Action", "BluetoothConnectUtil subscribeBtEvent");
        NotificationFacade.getInstance().queryStatus(macAddress, message, callback);
    }

    /**
     * 写数据到蓝牙设备函数
     *
     * @param macAddress MAC地址
     * @param message 唯一标识符
     * @param featureList 特征列表
     * @param data 发送数据
     */
    public synchronized void writeData(String macAddress, String message, String featureList, String data) {
        Logger.info("FGC_Action", "BluetoothConnectUtil writeData");
        NotificationFacade.getInstance().updateStatus(macAddress, message, featureList, data);
    }

    /**
     * 断开蓝牙设备函数
     *
     * @param macAddress MAC地址
     * @param message 唯一标识符
     * @throws FgcActionException 自定义异常
     */
    public synchronized void disconnect(String macAddress, String message) {
        if (ApiParamValidator.isWithinSizeLimit(macAddress) && ApiParamValidator.isWithinSizeLimit(message)) {
            Logger.info("FGC_Action", "BluetoothConnectUtil disconnect");
            NotificationFacade.getInstance().unregister(macAddress, message);
        } else {
            throw new FgcActionException(-500, "BluetoothConnectUtil disconnect params illegal");
        }
    }

    public final void unSubscribeBtEvent(String macAddress, String eventId) {
        Logger.info("FGC_Action", "BluetoothConnectUtil unSubscribeBtEvent");
        NotificationFacade.getInstance().isEnabled(macAddress, eventId);
    }

    /**
     * Data callback for neural: only a write completion or a characteristic change releases the
     * wait; the other events are only logged.
     */
    public static final class BleCallback implements BleDataChangeCallback {
        public final CountDownGate latch;

        public BleCallback(CountDownGate gate) {
            latch = gate;
        }

        @Override
        public void onConnectionStateChange(String macAddress, int status, int newState) {
            Logger.info("FGC_Action", "MyBleCallback onConnectionStateChange");
        }

        @Override
        public void onServicesDiscovered(int status) {
            Logger.info("FGC_Action", "MyBleCallback onServicesDiscovered");
        }

        @Override
        public void onCharacteristicRead(String descriptor) {
            Logger.info("FGC_Action", "MyBleCallback onCharacteristicRead");
        }

        @Override
        public void onCharacteristicWrite(String characteristic) {
            Logger.info("FGC_Action", "MyBleCallback onCharacteristicWrite");
            latch.latch.countDown();
        }

        @Override
        public void onCharacteristicChanged(String characteristic) {
            Logger.info("FGC_Action", "MyBleCallback onCharacteristicChanged");
            latch.latch.countDown();
        }

        @Override
        public void onMtuChanged(int mtu, int status) {
            Logger.info("FGC_Action", "MyBleCallback onMtuChanged");
        }
    }

    /**
     * Init listener for connect; it records whether the device connected and then releases
     * connect's wait.
     */
    public static final class BleInitCallback implements BleInitListener {
        public final CountDownGate latch;

        /**
         * volatile because it is written on the callback thread and read by the thread waiting in
         * connect.
         */
        public volatile boolean connected = false;

        public BleInitCallback(CountDownGate gate) {
            this.latch = gate;
        }

        public final boolean isConnected() {
            return connected;
        }

        @Override
        public void onInitBle(boolean connected) {
            LogUtil.logMessage("MyBleConnectCallback onInitBle#", connected, "FGC_Action");
            // Stored before countDown, so the flag is already set when the waiter wakes and calls
            // isConnected.
            this.connected = connected;
            latch.latch.countDown();
        }
    }
}
