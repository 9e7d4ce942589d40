/*
 * Writes a list of byte packages to a BLE GATT characteristic one at a time on a dedicated handler
 * thread. The constructor starts the thread and its handler. sendPackages records the target
 * characteristic and queues one message per package. SendHandler handles those messages in order,
 * writing each package and pausing after every write. gatt and characteristic are volatile because
 * callers set them while the handler thread reads them; stop clears both, drops pending messages
 * and quits the thread.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends BLE data packages one after another on a background handler thread.
 */
public class BleDataSender {
    public static final String TAG = "pka";

    public static final int MSG_SEND_DATA = 1;

    public static final int SEND_INTERVAL_MS = 100;

    public volatile BluetoothGatt gatt;

    public volatile BluetoothGattCharacteristic characteristic;

    public Handler handler;

    public HandlerThread handlerThread;

    /**
     * With a null gatt no thread or handler is created, so handler stays null and later
     * sendPackages calls queue nothing.
     */
    public BleDataSender(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt != null) {
            Log.info(true, TAG, "new BleDataSendTask ");
            this.gatt = bluetoothGatt;
            this.handlerThread = new HandlerThread("BleDataSendTask");
            this.handlerThread.start();
            this.handler = new SendHandler(this.handlerThread.getLooper());
            return;
        }
        Log.error(true, TAG, "DeviceBluetoothTask init error");
    }

    public void stop() {
        Log.info(true, TAG, "stopPackageData");
        this.characteristic = null;
        this.gatt = null;
        if (this.handler != null) {
            // A null token removes every pending message, so packages still waiting in the queue
            // are discarded before the thread quits.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.handlerThread != null) {
            this.handlerThread.quitSafely();
        }
    }

    public void sendPackages(List<byte[]> dataList, BluetoothGattCharacteristic characteristic2) {
        if (dataList == null || characteristic2 == null) {
            Log.error(true, TAG, "value or sendCharacter is null");
            return;
        }
        // One characteristic field serves all queued packages and is read only when each message
        // is handled, so a later call changes the target for packages still waiting.
        this.characteristic = characteristic2;
        if (this.handler != null) {
            for (byte[] dataItem : dataList) {
                // Each package becomes its own message, so the single handler thread writes them
                // in list order.
                Message msg = this.handler.obtainMessage(MSG_SEND_DATA, dataItem);
                if (msg != null) {
                    msg.sendToTarget();
                }
            }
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
                Log.error(true, BleDataSender.TAG, "msg is null");
                return;
            }
            boolean isSendOk;
            switch (msg.what) {
                case MSG_SEND_DATA:
                    Object objData = msg.obj;
                    if (!(objData instanceof byte[])) {
                        Log.error(true, BleDataSender.TAG, "data is not byte array");
                        return;
                    }
                    byte[] data = (byte[])objData;
                    // The volatile fields are read once into locals so that a concurrent stop
                    // cannot null them between the check and the write.
                    BluetoothGatt localGatt = gatt;
                    BluetoothGattCharacteristic localCharacteristic = characteristic;
                    if (localGatt == null || localCharacteristic == null) {
                        Log.error(true, BleDataSender.TAG, "mBluetoothGatt or mDataCharacteristic is null.");
                        return;
                    } else {
                        localCharacteristic.setValue(data);
                        // writeCharacteristic returns false when the Bluetooth stack does not
                        // accept the write, for example while another GATT operation is pending.
                        isSendOk = localGatt.writeCharacteristic(localCharacteristic);
                        Log.info(true, BleDataSender.TAG, "send package size: ", data.length, " isWriteCharacteristic: ",
                            isSendOk);
                        if (!isSendOk) {
                            // resend the same package before the rest of the queue
                            Message retryMsg = obtainMessage(MSG_SEND_DATA, data);
                            if (retryMsg != null) {
                                Log.info(true, BleDataSender.TAG, "retry send package.");
                                sendMessageAtFrontOfQueue(retryMsg);
                            }
                        }
                        try {
                           // The pause runs after every attempt, failed ones included, so writes
                           // and retries are spaced about 100 ms apart on the handler thread.
                           TimeUnit.MILLISECONDS.sleep(100);
                        } catch (InterruptedException e) {
                           Log.error(TAG, "Interrupted exception.");
                        }
                    }
                    break;
                default:
                    Log.error(true, BleDataSender.TAG, "msg is null");
                    break;
            }
        }
    }

    public static String getTag() {
        return BleDataSender.TAG;
    }

    /**
     * Reads the volatile field directly, so the result may already be null after stop.
     */
    public static BluetoothGattCharacteristic getCharacteristic(BleDataSender bleDataSender) {
        return bleDataSender.characteristic;
    }

    public static BluetoothGatt getGatt(BleDataSender bleDataSender) {
        return bleDataSender.gatt;
    }
}
