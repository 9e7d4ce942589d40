/*
 * Runs a BLE connection as a chain of delayed steps on a main-looper Handler. connect opens the
 * GATT link and posts a timeout. State callbacks then schedule either service discovery or a
 * reconnect or timeout message. handleServices picks the read and write characteristics and queues
 * an MTU step, and doSetMtu repeats MTU requests with a rising count. running is set by connect
 * and cleared by stop; doConnectionState and handleServices drop callbacks while it is false.
 * Subclasses supply the readiness, notify, write and change callbacks.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleNetConfig;

import java.util.List;

public abstract class BleConnectionHandler {
    public static final String TAG = "bea";

    /**
     * Static, so one monitor is shared by every instance; stop holds it while tearing down the
     * handler queue and gattManager.
     */
    public static final Object LOCK = new Object();

    public static final int DELAY_MS = 500;

    /**
     * Stays null when the constructor is given a null context, since that path returns before
     * assigning.
     */
    public Context context;

    public BleGattManager gattManager;

    public BluetoothGattCharacteristic readCharacteristic;

    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Both flags are cleared by connect; once both are true, handleServices returns early and
     * posts nothing.
     */
    public boolean hasReadCharacteristic;

    public boolean hasWriteCharacteristic;

    public BleNetConfig netConfig;

    /**
     * Set true on the first connected state, so later connected states do not schedule discovery
     * again; on disconnect it selects the reconnect-interval delay over the connect-overtime
     * delay.
     */
    public boolean reconnecting;

    public BleDevice connection;

    /**
     * Volatile, so the false written by stop is seen by callbacks running on other threads.
     */
    public volatile boolean running;

    /**
     * Bound to the main looper, so every delayed step posted here runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new CallMessageHandler(this));

    public BleStateListener stateListener = new BleStateListenerImpl(this);

    public BleConnectionHandler(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
    }

    /**
     * These static forwarders let other classes trigger the steps, including the private
     * doReconnect and doDiscoverServices.
     */
    public static void dispatchConnectOvertime(BleConnectionHandler target) {
        target.handleConnectOvertime();
    }

    public static void dispatchSetMtu(BleConnectionHandler target, int retryCount) {
        target.doSetMtu(retryCount);
    }

    public static void dispatchServices(BleConnectionHandler target, List services) {
        target.handleServices(services);
    }

    public static void dispatchReconnect(BleConnectionHandler target) {
        target.doReconnect();
    }

    public static void dispatchConnectionState(BleConnectionHandler target, int state) {
        target.doConnectionState(state);
    }

    public static void dispatchDiscoverServices(BleConnectionHandler target) {
        target.doDiscoverServices();
    }

    /**
     * A null device or netConfig is only logged, and the earlier state is left as it was.
     */
    public void connect(BleDevice device, BleConfigInfo configInfo, BleConfigParams configParams,
                        BleNetConfig netConfig) {
        if (device == null || netConfig == null) {
            BleConfigLog.logError(TAG, "param is null");
            return;
        }
        this.netConfig = netConfig;
        connection = device;
        reconnecting = false;
        running = true;
        hasReadCharacteristic = false;
        hasWriteCharacteristic = false;
        // Clears messages left by an earlier attempt, so a stale timeout or MTU retry cannot fire
        // during this one.
        handler.removeCallbacksAndMessages(null);

        if (gattManager == null) {
            gattManager = new BleGattManager(context, stateListener);
        }
        // gattManager is reused across calls, so any earlier link is dropped before the new
        // address is connected.
        gattManager.disconnect();
        gattManager.connect(device.getDeviceAddress());

        // Stays pending until removeTimeoutMessages, handleConnectOvertime, stop or the next connect clears it.
        handler.sendEmptyMessageDelayed(1002, netConfig.getConnectOvertime());
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onSessionStart(BleDevice response, String sessionId, BleConfigResponseCallback responseCallback) {
    }

    /**
     * 连接超时，子类处理
     */
    public abstract void onConnectionReady();

    public abstract void onNotifyEnabled(boolean success);

    public abstract void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    public abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    /**
     * The MTU is set: the link is ready, so the MTU retries and the connect timeout stop.
     */
    public void onMtuChanged() {
        removeTimeoutMessages();
    }

    /**
     * 移除所有超时消息
     */
    public void removeTimeoutMessages() {
        if (handler != null) {
            handler.removeMessages(1004);
            handler.removeMessages(1002);
        }
    }

    /**
     * Example: the first state 2 sets reconnecting and posts 1003 after 500 ms. A state 0 after
     * that posts 1005 after getReconnectInterval. A state 0 before any state 2 posts another 1002
     * after getConnectOvertime. Other states are ignored.
     */
    public final void doConnectionState(int state) {
        BleConfigLog.logVerbose(TAG, " doConnectionState: " + state);

        if (!running) {
            return;
        }
        switch (state) {
            case 2:
                // first connection: discover services after a short delay
                if (!reconnecting) {
                    reconnecting = true;
                    handler.sendEmptyMessageDelayed(1003, 500L);
                }
                return;
            case 0:
                long duration;
                int message;
                if (reconnecting) {
                    duration = netConfig.getReconnectInterval();
                    message = 1005;
                } else {
                    duration = netConfig.getConnectOvertime();
                    message = 1002;
                }
                handler.sendEmptyMessageDelayed(message, duration);
                return;
            default:
                return;
        }
    }

    /**
     * Characteristics are matched by their full UUID string. The break ends only the scan of the
     * current service's list; the outer loop goes on to the next service.
     */
    public final void handleServices(List<BluetoothGattService> services) {
        if (!running) {
            return;
        }
        Log.info(true, TAG, new Object[]{" doServices"});

        if (hasReadCharacteristic && hasWriteCharacteristic) {
            return;
        }

        if (services == null) {
            return;
        }

        for (BluetoothGattService service : services) {
            if (service == null) {
                continue;
            }

            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
            if (gattCharacteristics == null) {
                continue;
            }

            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                if (characteristic == null) {
                    continue;
                }

                String uuid = characteristic.getUuid().toString();
                if ("00008e30-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    readCharacteristic = characteristic;
                    hasReadCharacteristic = true;
                } else if ("00008e32-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    writeCharacteristic = characteristic;
                    // Notification is enabled on the write characteristic as soon as it is found.
                    gattManager.setCharacteristicNotification(characteristic, true);
                    hasWriteCharacteristic = true;
                } else {
                    BleConfigLog.logWarn(TAG, "unknown uuid.");
                }

                if (hasReadCharacteristic && hasWriteCharacteristic) {
                    break;
                }
            }
        }

        // Posted even when one or both characteristics were not found; only the early returns skip
        // it.
        handler.sendEmptyMessageDelayed(1004, 500L);
    }

    /**
     * Counts 0 to 2 each send one MTU request and pass the next count in arg1 of a 1004 message
     * 1500 ms later. A count of 3 or more only logs. Starting from 0, at most three requests go
     * out; removeTimeoutMessages cuts the chain short.
     */
    public final void doSetMtu(int retryCount) {
        Log.info(true, TAG, new Object[]{"doSetMtu scene 3"});
        if (retryCount >= 3) {
            Log.warn(true, TAG, new Object[]{"Set mtu fail."});
            return;
        }

        gattManager.requestMtu();
        Message message = handler.obtainMessage(1004);
        message.arg1 = retryCount + 1;
        handler.sendMessageDelayed(message, 1500L);
    }

    public final void handleConnectOvertime() {
        BleConfigLog.logWarn(TAG, "doConnectOvertime");
        // Clears every pending step, including reconnects and MTU retries, before the subclass is
        // told.
        handler.removeCallbacksAndMessages(null);
        onConnectionReady();
    }

    private void doReconnect() {
        BleConfigLog.logVerbose(TAG, "doReconnect ");
        gattManager.reconnect();
    }

    private void doDiscoverServices() {
        BleConfigLog.logVerbose(TAG, "doDiscoverService");
        gattManager.discoverServices();
    }

    /**
     * running is cleared first so callbacks that arrive during teardown are dropped. gattManager
     * is nulled, so the next connect builds a new one.
     */
    public void stop() {
        BleConfigLog.logVerbose(TAG, " stop");

        connection = null;
        running = false;

        synchronized (LOCK) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (gattManager != null) {
                gattManager.disconnect();
                gattManager.destroy();
                gattManager = null;
            }
        }
    }
}
