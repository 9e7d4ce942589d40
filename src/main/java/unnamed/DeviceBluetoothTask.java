/*
 * Queues byte-array packages onto a dedicated HandlerThread and writes each one to a GATT
 * characteristic in turn. The constructor starts the thread and its SendHandler. sendPackages
 * turns each package into a message, and SendHandler sets the characteristic value, calls
 * writeCharacteristic and then sleeps so writes are spaced out. A failed write is requeued at the
 * front, so it is tried again before later packages. stopSending clears the shared gatt and
 * characteristic fields, drops pending messages and quits the thread, after which any message
 * still handled writes nothing.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Writes data packages to a Bluetooth GATT characteristic on a background thread.
 *
 */
public class DeviceBluetoothTask {
    public static final String TAG = "n8a";

    public static final int MSG_SEND_PACKAGE = 1;

    /**
     * Has the same value as MSG_SEND_PACKAGE, so a retry message is handled by the send case in
     * SendHandler.
     */
    public static final int MSG_RETRY_SEND = 1;

    /**
     * Milliseconds the handler thread sleeps after every write, whether the write succeeded or
     * not.
     */
    public static final int RETRY_SEND_INTERVAL = 100;

    public Handler handler;

    public HandlerThread handlerThread;

    public AdapterProvider speakerInfo;

    public android.bluetooth.BluetoothGatt bluetoothGatt;

    public BluetoothGattCharacteristic dataCharacteristic;

    /**
     * Constructor.
     *
     * @param bluetoothGatt   Bluetooth Gatt
     * @param characteristic data feature
     * @param strategy       strategy, only logged
     * @param speakerInfo         speaker
     */
    public DeviceBluetoothTask(BluetoothGatt bluetoothGatt,
                               BluetoothGattCharacteristic characteristic, int strategy,
                               AdapterProvider speakerInfo) {
        // On null input no thread or handler is created, so later sendPackages calls only log a
        // warning.
        if (bluetoothGatt == null || characteristic == null) {
            Log.error(true, TAG, "DeviceBluetoothTask init error");
            return;
        }
        Log.info(true, TAG, "new DeviceBluetoothTask strategy : ", strategy);
        this.bluetoothGatt = bluetoothGatt;
        this.dataCharacteristic = characteristic;
        this.speakerInfo = speakerInfo;
        // Messages run one at a time on this thread's looper, which keeps packages in list order.
        handlerThread = new HandlerThread("AssembleSendDataPackage");
        handlerThread.start();
        handler = new SendHandler(handlerThread.getLooper());
    }

    /**
     * stop
     */
    public void stop() {
        stopSending();
    }

    /**
     * Send grouping data
     *
     * @param packageList package List
     */
    public void sendPackages(List<byte[]> packageList) {
        enqueuePackages(packageList);
    }

    public final void enqueuePackages(List<byte[]> packageList) {
        if (handler != null) {
            // One message is queued per package. For example, three packages give three messages,
            // handled in order, and the sleeps alone take at least 300 ms.
            for (byte[] sendPackageData : packageList) {
                Log.info(true, TAG, "SpeakerNum", speakerInfo.getSpeakerNum(), " sendPackageData.");
                Message message = handler.obtainMessage(MSG_SEND_PACKAGE, sendPackageData);
                if (message != null) {
                    message.sendToTarget();
                } else {
                    Log.warn(true, TAG, "message is null");
                }
            }
        } else {
            Log.warn(true, TAG, "sendPackageData package handler is null");
        }
    }

    /**
     * Stop sending packets.
     */
    public final void stopSending() {
        Log.info(true, TAG, "stopPackageData");
        // Clearing these first makes any message that still reaches handleMessage return at its
        // null check instead of writing.
        dataCharacteristic = null;
        bluetoothGatt = null;
        if (handler != null) {
            // A null token removes every pending message on this handler, including queued
            // retries.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            // The looper stops once work already due is done, and the thread is not restarted, so
            // sending again needs a new task.
            handlerThread.quitSafely();
        }
    }

    public class SendHandler extends Handler {
        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                Log.error(true, getTag(), "msg is null");
                return;
            }
            switch (msg.what) {
                case MSG_SEND_PACKAGE:
                    if (!(msg.obj instanceof byte[])) {
                        Log.error(true, getTag(), "data is not byte array");
                        return;
                    }
                    final byte[] packageData = (byte[]) msg.obj;
                    // Both fields are read for each message because stopSending may have set them
                    // to null.
                    final BluetoothGatt gatt = getBluetoothGatt(DeviceBluetoothTask.this);
                    final BluetoothGattCharacteristic characteristic = dataCharacteristic;
                    if (gatt == null
                            || characteristic == null) {
                        Log.warn(true, TAG, "mBluetoothGatt or mDataCharacteristic is null.");
                        return;
                    }
                    characteristic.setValue(packageData);
                    UUID uuid = characteristic.getUuid();
                    Log.info(true, TAG, "speakerNum", speakerInfo.getSpeakerNum(),
                            " send package start[", packageData.length, "][",
                            characteristic.getWriteType(), "][",
                            uuid != null ? CommonLibUtil.fuzzyHalfData(uuid.toString()) : null, "]");
                    boolean result = gatt.writeCharacteristic(characteristic);
                    Log.info(true, TAG, "speakerNum", speakerInfo.getSpeakerNum(),
                            " send package end[", packageData.length, "][", result, "]");
                    // For example, packages p1, p2 and p3 with p2 failing once run as p1, p2, p2,
                    // p3, because the retry goes ahead of p3. Retries are not counted, so a write
                    // that keeps failing is requeued each time.
                    if (!result) {
                        Message retryMessage = obtainMessage(MSG_RETRY_SEND, packageData);
                        if (retryMessage != null) {
                            Log.info(true, TAG, "retry send pkg");
                            sendMessageAtFrontOfQueue(retryMessage);
                        }
                    }
                    try {
                        // Blocks the handler thread, so the next write starts no sooner than 100
                        // ms after this one.
                        TimeUnit.MILLISECONDS.sleep(RETRY_SEND_INTERVAL);
                    } catch (InterruptedException exception) {
                        Log.error(TAG, "Interrupted error");
                    }
                    break;
                default:
                    Log.error(true, getTag(), "msg is null");
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessor that reads the given instance's field; SendHandler calls it to fetch the
     * gatt for each message.
     */
    public static BluetoothGatt getBluetoothGatt(DeviceBluetoothTask deviceBluetoothTask) {
        return deviceBluetoothTask.bluetoothGatt;
    }

    public static BluetoothGattCharacteristic getDataCharacteristic(
            DeviceBluetoothTask deviceBluetoothTask) {
        return deviceBluetoothTask.dataCharacteristic;
    }

    public static AdapterProvider getSpeakerInfo(DeviceBluetoothTask deviceBluetoothTask) {
        return deviceBluetoothTask.speakerInfo;
    }
}
