package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class BleConfigDataSender {
    public static final int BLOCK_SIZE = 16;
    public static final int ENCODING_VERSION = 1;
    public static final int FLAG_ON = 1;
    public static final int HEADER_LENGTH = 21;
    public static final String PACKET_PREFIX = "BTDATA-";
    public static final int MAX_PACKETS = 4;
    public static final int KEY_LENGTH = 16;
    public static final String FIELD_SEPARATOR = "-";
    public static final int MODE_SINGLE = 1;
    public static final String KEY_VALUE_SEPARATOR = ":";
    public static final int STATUS_OK = 0;
    public static final int TYPE_VERSION = 2;
    public static final int BYTE_MASK = 0xFF;
    public static final int WINDOW_SIZE = 4;
    public static final int ERROR_NONE = 0;
    public static final int DEFAULT_PRIORITY = 3;
    public static final int BUFFER_COUNT = 4;
    public static final int RETRY_DELAY_MS = 400;
    public static final int BATCH_SIZE = 3;
    public static final String TAG = "xda";
    public static final String ZERO_STRING = "0";
    public static final int IV_LENGTH = 16;
    public static final int STATE_IDLE = 0;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_LOW = 3;
    public static final int STATE_ACTIVE = 1;

    public static final int MSG_START_SEND = 1010;
    public static final int MSG_ENCODE = 1011;
    public static final int MSG_RELEASE = 1012;

    public @Marker2 int sendMode;

    public List<String> packets = Collections.synchronizedList(new ArrayList(BUFFER_COUNT));

    public int registerLength;

    public BleConfigDataSender.PackageSender sender;

    public BleConfigDeviceInfo deviceInfo;

    public String registerMessage;

    public BluetoothGatt gatt;

    public BluetoothGattCharacteristic characteristic;

    public BleConfigDataSender.TaskHandler handler;

    public HandlerThread handlerThread;

    public BleConfigDataSender(BleConfigDeviceInfo deviceInfo, String str, BluetoothGatt gatt,
        BluetoothGattCharacteristic bluetoothGattCharacteristic, int sendMode) {
        if (deviceInfo != null) {
            if (str != null) {
                if (gatt != null) {
                    if (bluetoothGattCharacteristic != null) {
                        this.deviceInfo = deviceInfo;
                        this.registerMessage = str;
                        this.gatt = gatt;
                        this.characteristic = bluetoothGattCharacteristic;
                        this.sendMode = sendMode;
                        HandlerThread ht = new HandlerThread("AssembleSendDataPackage");
                        this.handlerThread = ht;
                        ht.start();
                        this.handler = new BleConfigDataSender.TaskHandler(this, ht.getLooper());
                        Log.info(true, TAG, new Object[] {"new DeviceBluetoothTask"});
                        return;
                    }
                }
            }
        }
        Log.warn(true, TAG, new Object[] {"DeviceBluetoothTask init error"});
    }

    /**
     * Builds the header byte: the version code derived from the device type, in the high nibble.
     */
    public final byte buildHeaderByte(BleConfigDeviceInfo deviceInfo) {
        int version;

        if (deviceInfo.getSerialNumber() == null) {
            version = 1;
        } else {
            String[] split = deviceInfo.getSerialNumber().split("-");
            if (split.length > 3) {
                ZERO_STRING.equals(String.valueOf(split[3].charAt(0)));
            }

            switch (deviceInfo.getType()) {
                case 101:
                    version = 2;
                    break;
                case 110:
                    version = 3;
                    break;
                default:
                    version = 1;
            }
        }

        return (byte) (version << 4);
    }

    /**
     * Starts sending when the packets are already built, otherwise builds them on the thread pool.
     */
    public void dispatchPackets() {
        if (packets.size() == WINDOW_SIZE) {
            Log.info(true, TAG, new Object[] {"has packet, go to send data."});
            handler.sendEmptyMessage(MSG_START_SEND);
            return;
        }

        ThreadPoolUtil.execute(new BleConfigDataSender.PackageEncoder());
    }

    /**
     * Splits {@code str} into {@code i} parts and appends each to {@link #packets}
     * as {@code "BTDATA-<n>:<part>"}, numbered from 1.
     */
    public final void splitIntoPackets(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            Log.warn(true, TAG, new Object[]{"value is error"});
            return;
        }

        int length = str.length();
        if (i == 0) {
            Log.warn(true, TAG, new Object[]{"num is error"});
            return;
        }

        int mod = length % i;
        int packetSize = length / i;
        if (mod != 0) {
            packetSize++;
        }

        for (int index = 0; index < i; index++) {
            int mid = index < i - 1 ? (index+1) * packetSize : length;
            Log.info(true, TAG, new Object[]{"packetNum:", i, ",", index, ",", str.substring(index * packetSize, mid).length()});

            List<String> list = packets;
            list.add(PACKET_PREFIX+(index + 1) + KEY_VALUE_SEPARATOR+str.substring(index * packetSize, mid));
        }

    }

    public final byte[] encodeUtf8(String str) {
        return str != null ? str.getBytes(StandardCharsets.UTF_8) : null;
    }

    public final byte[] padToBlock(byte[] input) {
        byte[] result = new byte[16];
        if (input != null && input.length >= 16) {
            System.arraycopy(input, 0, result, 0, 16);
        }
        return result;
    }

    public void release() {
        cleanup();
    }

    public static final class TaskHandler extends Handler {
        public WeakReference<BleConfigDataSender> mDeviceBluetoothTaskRef;

        public TaskHandler(BleConfigDataSender obj, Looper looper) {
            super(looper);
            if (obj == null) {
                Log.warn(true, TAG, new Object[]{"object is null"});
                return;
            }
            this.mDeviceBluetoothTaskRef = new WeakReference<>(obj);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                Log.warn(true, TAG, new Object[]{"msg is null"});
                return;
            }

            BleConfigDataSender deviceBluetoothTask = this.mDeviceBluetoothTaskRef.get();
            if (deviceBluetoothTask == null) {
                Log.warn(true, TAG, new Object[]{"task is null"});
                return;
            }

            switch (message.what) {
                case MSG_START_SEND:
                    deviceBluetoothTask.startSender();
                    return;
                case MSG_ENCODE:
                    deviceBluetoothTask.dispatchPackets();
                    return;
                case MSG_RELEASE:
                    deviceBluetoothTask.release();
                    return;
                default:
                    return;
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker2 {
    }

    /**
     * Encrypts the device data and register message, assembles the packet,
     * splits it into packets and triggers sending.
     */
    public class PackageEncoder implements Runnable {
        public final void wipeBuffers(byte[] data, byte[] jwt, byte[] cd, byte[] packets, byte[] extra) {
            CommonLibUtil.fillByte(data);
            CommonLibUtil.fillByte(jwt);
            CommonLibUtil.fillByte(cd);
            CommonLibUtil.fillByte(packets);
            CommonLibUtil.fillByte(extra);
        }

        public final byte[] buildPacket(byte[] castleDate, byte[] bytes3,
            byte[] whiteBoxData, byte[] nid, byte[] wrc) {
            int headerSize = castleDate.length + HEADER_LENGTH + nid.length;
            int i2 = headerSize + BleConfigDataSender.this.registerLength;

            // the packet length is padded to an even number of bytes
            byte[] result = (i2 & 1) == 1 ? new byte[i2 + 1] : new byte[i2];

            result[STATUS_OK] = (byte) (Crc8Util.crc8(wrc) & BYTE_MASK);
            result[2] = BleConfigDataSender.this.buildHeaderByte(BleConfigDataSender.this.deviceInfo);

            System.arraycopy(whiteBoxData, STATUS_OK, result, 3, whiteBoxData.length);
            int i3 = whiteBoxData.length + 3 + 1;
            result[i3 - 1] = (byte) (DeviceScanHelper.buildFlagByte(nid.length, castleDate.length) & BYTE_MASK);
            System.arraycopy(nid, STATUS_OK, result, i3, nid.length);
            int i4 = i3 + nid.length;
            System.arraycopy(castleDate, STATUS_OK, result, i4, castleDate.length);
            int i5 = i4 + castleDate.length;

            if (bytes3 != null) {
                result[i5] = (byte) ((bytes3.length >> 4) & 255);
                System.arraycopy(bytes3, STATUS_OK, result, i5 + 1, bytes3.length);
            } else if (result.length > i5) {
                result[i5] = 0;
            }

            result[1] = Crc8Util.crc8Range(result, 2, i2);
            return result;
        }

        @Override
        public void run() {
            if (BleConfigDataSender.this.deviceInfo == null) {
                Log.warn(true, BleConfigDataSender.TAG, new Object[]{"info is null"});
                return;
            }

            byte[] iv = new byte[IV_LENGTH];
            String key = CryptoUtil.generateAesKey();
            byte[] deviceData = encodeUtf8(deviceInfo.getDeviceData());
            byte[] bytes3 = AesCbcEncryptor.encrypt(deviceData, key, iv);
            byte[] encryptedRegister;
            int registerLen;
            if (TextUtils.isEmpty(BleConfigDataSender.this.registerMessage)) {
                Log.warn(true, BleConfigDataSender.TAG, new Object[] {"register msg is null"});
                encryptedRegister = null;
                registerLen = 0;
            } else {
                byte[] encrypted = AesCbcEncryptor.encrypt(
                    encodeUtf8(BleConfigDataSender.this.registerMessage), key, iv);
                encryptedRegister = encrypted;
                registerLen = encrypted.length;
            }

            byte[] castleDate = padToBlock(bytes3);
            byte[] whiteBoxData = CommonLibUtil.whiteBoxEncrypt(deviceInfo.getType(), castleDate, key);
            byte[] nid = encodeUtf8(deviceInfo.getDeviceId());
            String craftHelper = deviceInfo.getSerialNumber();
            byte[] wrc = encodeUtf8(craftHelper);
            if (wrc == null || nid == null || bytes3 == null || whiteBoxData == null) {
                Log.warn(true, BleConfigDataSender.TAG, new Object[] {"encode info is wrong."});
                return;
            } else if (whiteBoxData.length != 16) {
                Log.warn(true, BleConfigDataSender.TAG, new Object[] {"data length invalid"});
                return;
            }

            BleConfigDataSender.this.registerLength = registerLen;
            byte[] finalRemotorInfo = buildPacket(bytes3, encryptedRegister, whiteBoxData, nid, wrc);
            String castleDateB = CommonLibUtil.base64Encode(finalRemotorInfo);
            if (!TextUtils.isEmpty(castleDateB)) {
                castleDateB.length();
            }

            splitIntoPackets(castleDateB, WINDOW_SIZE);
            handler.sendEmptyMessage(MSG_START_SEND);
            wipeBuffers(iv, deviceData, bytes3, encryptedRegister, castleDate);
            wipeBuffers(whiteBoxData, nid, wrc, finalRemotorInfo, null);
        }
    }

    public final void startSender() {
        // only mode 1 starts the sender thread
        if (sendMode == MODE_SINGLE) {
            if (sender == null) {
                sender = new BleConfigDataSender.PackageSender();
            }

            sender.start4();
        }
    }

    public final void cleanup() {
        PackageSender sender2 = this.sender;
        if (sender2 != null) {
            sender2.stop();
        }

        this.sender = null;

        this.characteristic = null;

        this.gatt = null;

        this.registerMessage = null;

        this.handler = null;

        this.deviceInfo = null;

        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }

    }

    public class PackageSender implements Runnable {
        public int currentIndex;
        public int[] retryCounts;
        public static final int MAX_RETRIES = 12;
        public volatile boolean stopped;
        private Future<?> runningTask;

        public PackageSender() {
            this.stopped = false;
            this.retryCounts = new int[WINDOW_SIZE];
        }

        public void start4() {
            // start send data package thread
            this.stopped = false;
            if (runningTask != null && !runningTask.isDone()) {
                return;
            }
            Future<?> task = ThreadTaskExecutor.getInstance().submitTask(sender);
            runningTask = task;
            if (task != null && task.isDone()) {
            }
            Log.info(true, TAG, new Object[]{"send package data thread start"});
        }

        public void stop() {
            this.stopped = true;
        }

        /**
         * Writes the packets in turn, retrying a failed write up to {@link #MAX_RETRIES} times
         * before moving on, and waits between writes.
         */
        @Override
        public void run() {
            java.util.Arrays.fill(retryCounts, STATUS_OK);
            while (!this.stopped) {
                BluetoothGatt gatt = BleConfigDataSender.this.gatt;
                BluetoothGattCharacteristic characteristic = BleConfigDataSender.this.characteristic;
                if (gatt == null || characteristic == null) {
                    Log.warn(true, BleConfigDataSender.TAG, new Object[]{"mBluetoothGatt or mWifiCharacteristic is null."});
                    continue;
                }

                String sendData = packets.get(currentIndex);
                if (!TextUtils.isEmpty(sendData)) {
                    characteristic.setValue(sendData);
                    boolean isWrite = gatt.writeCharacteristic(characteristic);
                    Log.info(true, BleConfigDataSender.TAG, new Object[] {"send pkg ", this.currentIndex, ", size: ", sendData.length(), " isWriteCharacteristic ", isWrite});
                    if (!isWrite && this.retryCounts[this.currentIndex] < BleConfigDataSender.PackageSender.MAX_RETRIES) {
                        this.retryCounts[this.currentIndex] = this.retryCounts[this.currentIndex] + 1;
                    } else {
                        this.retryCounts[this.currentIndex] = 0;
                        this.currentIndex = (this.currentIndex + 1) % WINDOW_SIZE;
                    }
                }

                try {
                    TimeUnit.MILLISECONDS.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    Log.error(true, BleConfigDataSender.TAG, new Object[]{"Interrupted exception."});
                }
            }
        }
    }
}
