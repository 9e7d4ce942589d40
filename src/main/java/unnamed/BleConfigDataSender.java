/*
 * Packs a device's ids and a register message into one encrypted, checksummed packet, splits its
 * Base64 text into four strings and writes them to a GATT characteristic over and over until
 * stopped. The constructor starts a HandlerThread whose TaskHandler drives the steps. MSG_ENCODE
 * calls dispatchPackets, which runs a PackageEncoder on the thread pool unless four packets
 * already exist. The encoder fills packets and posts MSG_START_SEND, and startSender then runs a
 * PackageSender that cycles through the strings with a 400 ms pause. The packets list and
 * registerLength are shared between these threads, and MSG_RELEASE or release() stops the sender,
 * drops the references and quits the thread.
 */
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
    /**
     * The fixed bytes of a packet besides the nid, encrypted data and register message: two CRC
     * bytes, the header byte, 16 white-box bytes, the flag byte and the register block-count byte,
     * 3 + 16 + 1 + 1 = 21.
     */
    public static final int HEADER_LENGTH = 21;
    /**
     * Each string written to the characteristic is this prefix, the 1-based part number, ":" and
     * the part, for example "BTDATA-2:" followed by the second quarter of the Base64 text.
     */
    public static final String PACKET_PREFIX = "BTDATA-";
    public static final int MAX_PACKETS = 4;
    public static final int KEY_LENGTH = 16;
    public static final String FIELD_SEPARATOR = "-";
    public static final int MODE_SINGLE = 1;
    public static final String KEY_VALUE_SEPARATOR = ":";
    /**
     * Zero, which buildPacket also uses as index 0 and as the source offset of its array copies.
     */
    public static final int STATUS_OK = 0;
    public static final int TYPE_VERSION = 2;
    public static final int BYTE_MASK = 0xFF;
    /**
     * The number of parts the Base64 packet is split into and the modulus of the sender's index;
     * dispatchPackets treats exactly this many stored packets as ready to send.
     */
    public static final int WINDOW_SIZE = 4;
    public static final int ERROR_NONE = 0;
    public static final int DEFAULT_PRIORITY = 3;
    public static final int BUFFER_COUNT = 4;
    /**
     * The pause after every write attempt, whether it succeeded or failed.
     */
    public static final int RETRY_DELAY_MS = 400;
    public static final int BATCH_SIZE = 3;
    public static final String TAG = "xda";
    public static final String ZERO_STRING = "0";
    public static final int IV_LENGTH = 16;
    public static final int STATE_IDLE = 0;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_LOW = 3;
    public static final int STATE_ACTIVE = 1;

    /**
     * The three message codes TaskHandler acts on; any other code is ignored.
     */
    public static final int MSG_START_SEND = 1010;
    public static final int MSG_ENCODE = 1011;
    public static final int MSG_RELEASE = 1012;

    /**
     * Only MODE_SINGLE (1) lets startSender write anything; with any other mode the packets are
     * built but never sent.
     */
    public @Marker2 int sendMode;

    /**
     * Synchronized because the encoder's pool thread appends to it while the sender's thread reads
     * it.
     */
    public List<String> packets = Collections.synchronizedList(new ArrayList(BUFFER_COUNT));

    /**
     * Length of the encrypted register message, or 0 when there is none; the encoder sets it just
     * before buildPacket, which reads it to size the packet.
     */
    public int registerLength;

    /**
     * Created lazily by startSender and reused on later starts; cleanup stops it and sets it to
     * null.
     */
    public BleConfigDataSender.PackageSender sender;

    public BleConfigDeviceInfo deviceInfo;

    public String registerMessage;

    public BluetoothGatt gatt;

    public BluetoothGattCharacteristic characteristic;

    /**
     * Null once cleanup has run, and never set when the constructor rejects its arguments.
     */
    public BleConfigDataSender.TaskHandler handler;

    public HandlerThread handlerThread;

    public BleConfigDataSender(BleConfigDeviceInfo deviceInfo, String message, BluetoothGatt gatt,
        BluetoothGattCharacteristic bluetoothGattCharacteristic, int sendMode) {
        // All four arguments must be non-null; otherwise only a warning is logged and no field is
        // set and no thread is started.
        if (deviceInfo != null) {
            if (message != null) {
                if (gatt != null) {
                    if (bluetoothGattCharacteristic != null) {
                        this.deviceInfo = deviceInfo;
                        this.registerMessage = message;
                        this.gatt = gatt;
                        this.characteristic = bluetoothGattCharacteristic;
                        this.sendMode = sendMode;
                        // The thread is started before the handler is built, because getLooper
                        // waits for a running thread's looper, and every handler message then runs
                        // on this thread.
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
        // Result is the version shifted into the high nibble with a zero low nibble, for example
        // type 110 gives version 3 and the byte 0x30.
        int version;

        // A null serial number gives version 1 without looking at the type.
        if (deviceInfo.getSerialNumber() == null) {
            version = 1;
        } else {
            String[] parts = deviceInfo.getSerialNumber().split("-");
            if (parts.length > 3) {
                ZERO_STRING.equals(String.valueOf(parts[3].charAt(0)));
            }

            // Type 101 gives version 2, type 110 gives version 3, and every other type gives 1.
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
        // Exactly four stored packets means an earlier encode has finished, so they are sent again
        // without encrypting anew.
        if (packets.size() == WINDOW_SIZE) {
            Log.info(true, TAG, new Object[] {"has packet, go to send data."});
            handler.sendEmptyMessage(MSG_START_SEND);
            return;
        }

        // Otherwise encoding runs on a pool thread rather than the handler thread, and the encoder
        // posts MSG_START_SEND itself when it is done.
        ThreadPoolUtil.execute(new BleConfigDataSender.PackageEncoder());
    }

    /**
     * Splits {@code value} into {@code packetCount} parts and appends each to {@link #packets}
     * as {@code "BTDATA-<n>:<part>"}, numbered from 1.
     */
    public final void splitIntoPackets(String value, int packetCount) {
        if (TextUtils.isEmpty(value)) {
            Log.warn(true, TAG, new Object[]{"value is error"});
            return;
        }

        int length = value.length();
        // A zero count would divide by zero below, so nothing is appended.
        if (packetCount == 0) {
            Log.warn(true, TAG, new Object[]{"num is error"});
            return;
        }

        // The part size is rounded up: a length of 10 split into 4 gives 10 / 4 = 2, remainder 2,
        // so a size of 3.
        int mod = length % packetCount;
        int packetSize = length / packetCount;
        if (mod != 0) {
            packetSize++;
        }

        for (int index = 0; index < packetCount; index++) {
            // Every part but the last ends one size further on, and the last runs to the end of
            // the string; for length 10 and size 3 the parts are 0–3, 3–6, 6–9 and 9–10, that is
            // 3, 3, 3 and 1 characters.
            int mid = index < packetCount - 1 ? (index+1) * packetSize : length;
            Log.info(true, TAG, new Object[]{"packetNum:", packetCount, ",", index, ",", value.substring(index * packetSize, mid).length()});

            List<String> list = packets;
            // Parts are appended after any entries already in the list, which is not cleared here.
            list.add(PACKET_PREFIX+(index + 1) + KEY_VALUE_SEPARATOR+value.substring(index * packetSize, mid));
        }

    }

    public final byte[] encodeUtf8(String text) {
        // A null string gives null rather than an empty array, and the encoder checks for that
        // before building the packet.
        return text != null ? text.getBytes(StandardCharsets.UTF_8) : null;
    }

    public final byte[] padToBlock(byte[] input) {
        // Always returns 16 bytes: the first 16 of the input, or 16 zero bytes when the input is
        // null or shorter than 16.
        byte[] result = new byte[16];
        if (input != null && input.length >= 16) {
            System.arraycopy(input, 0, result, 0, 16);
        }
        return result;
    }

    public void release() {
        // When reached through MSG_RELEASE this runs on the handler thread itself, and cleanup
        // then quits that thread.
        cleanup();
    }

    public static final class TaskHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep the sender reachable; once it is
         * collected, handleMessage drops every message.
         */
        public WeakReference<BleConfigDataSender> mDeviceBluetoothTaskRef;

        public TaskHandler(BleConfigDataSender task, Looper looper) {
            super(looper);
            if (task == null) {
                Log.warn(true, TAG, new Object[]{"object is null"});
                return;
            }
            this.mDeviceBluetoothTaskRef = new WeakReference<>(task);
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

    /**
     * Source retention only: it marks sendMode and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker2 {
    }

    /**
     * Encrypts the device data and register message, assembles the packet,
     * splits it into packets and triggers sending.
     */
    public class PackageEncoder implements Runnable {
        /**
         * Passes each of five arrays to CommonLibUtil.fillByte so the plaintext, ciphertext and
         * packet bytes are overwritten once the packet strings exist; run calls it twice, with
         * null in the fifth slot of the second call.
         */
        public final void wipeBuffers(byte[] data, byte[] jwt, byte[] cd, byte[] packets, byte[] extra) {
            CommonLibUtil.fillByte(data);
            CommonLibUtil.fillByte(jwt);
            CommonLibUtil.fillByte(cd);
            CommonLibUtil.fillByte(packets);
            CommonLibUtil.fillByte(extra);
        }

        public final byte[] buildPacket(byte[] encryptedData, byte[] encryptedRegister,
            byte[] whiteBoxData, byte[] nid, byte[] wrc) {
            // For 32 encrypted bytes and a 10-byte nid, headerSize is 32 + 21 + 10 = 63, and with
            // a registerLength of 48 the packet length is 111, which is odd, so the array gets 112
            // bytes.
            int headerSize = encryptedData.length + HEADER_LENGTH + nid.length;
            int packetLength = headerSize + BleConfigDataSender.this.registerLength;

            // the packet length is padded to an even number of bytes
            byte[] result = (packetLength & 1) == 1 ? new byte[packetLength + 1] : new byte[packetLength];

            // Byte 0 is the CRC-8 of the serial number bytes, and byte 2 is the version byte.
            result[STATUS_OK] = (byte) (Crc8Util.crc8(wrc) & BYTE_MASK);
            result[2] = BleConfigDataSender.this.buildHeaderByte(BleConfigDataSender.this.deviceInfo);

            // The white-box block fills bytes 3 to 18; run only gets here when it is exactly 16
            // bytes long, so the flag byte lands at 19.
            System.arraycopy(whiteBoxData, STATUS_OK, result, 3, whiteBoxData.length);
            // nidOffset is 16 + 3 + 1 = 20, and the flag byte just before it is built from the nid
            // and encrypted-data lengths.
            int nidOffset = whiteBoxData.length + 3 + 1;
            result[nidOffset - 1] = (byte) (DeviceScanHelper.buildFlagByte(nid.length, encryptedData.length) & BYTE_MASK);
            System.arraycopy(nid, STATUS_OK, result, nidOffset, nid.length);
            // With a 10-byte nid the encrypted data starts at 30, and with 32 encrypted bytes the
            // register block-count byte sits at 62.
            int dataOffset = nidOffset + nid.length;
            System.arraycopy(encryptedData, STATUS_OK, result, dataOffset, encryptedData.length);
            int registerOffset = dataOffset + encryptedData.length;

            if (encryptedRegister != null) {
                // The count byte is the register length divided by 16, for example 48 bytes give
                // 3, and the register bytes follow it.
                result[registerOffset] = (byte) ((encryptedRegister.length >> 4) & 255);
                System.arraycopy(encryptedRegister, STATUS_OK, result, registerOffset + 1, encryptedRegister.length);
            } else if (result.length > registerOffset) {
                result[registerOffset] = 0;
            }

            // Byte 1 is a CRC-8 from index 2 with packetLength as the bound, so it is computed
            // last, after every other byte is in place; a padding byte stays zero.
            result[1] = Crc8Util.crc8Range(result, 2, packetLength);
            return result;
        }

        @Override
        public void run() {
            // deviceInfo is null after cleanup, so a late encode builds nothing.
            if (BleConfigDataSender.this.deviceInfo == null) {
                Log.warn(true, BleConfigDataSender.TAG, new Object[]{"info is null"});
                return;
            }

            // A new AES key is generated for each run, and the same key and iv serve both the
            // device data and the register message.
            byte[] iv = new byte[IV_LENGTH];
            String key = CryptoUtil.generateAesKey();
            byte[] deviceData = encodeUtf8(deviceInfo.getDeviceData());
            byte[] encryptedData = AesCbcEncryptor.encrypt(deviceData, key, iv);
            byte[] encryptedRegister;
            int registerLen;
            // An empty register message gives a null ciphertext and length 0, so buildPacket
            // writes a zero count byte.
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

            // Only the first 16 bytes of the encrypted data go through whiteBoxEncrypt, together
            // with the device type and the key.
            byte[] firstBlock = padToBlock(encryptedData);
            byte[] whiteBoxData = CommonLibUtil.whiteBoxEncrypt(deviceInfo.getType(), firstBlock, key);
            byte[] nid = encodeUtf8(deviceInfo.getDeviceId());
            String serialNumber = deviceInfo.getSerialNumber();
            byte[] wrc = encodeUtf8(serialNumber);
            // Any null result stops the run before a packet is built, so nothing is posted and
            // packets stays empty.
            if (wrc == null || nid == null || encryptedData == null || whiteBoxData == null) {
                Log.warn(true, BleConfigDataSender.TAG, new Object[] {"encode info is wrong."});
                return;
            } else if (whiteBoxData.length != 16) {
                Log.warn(true, BleConfigDataSender.TAG, new Object[] {"data length invalid"});
                return;
            }

            // Must be set before buildPacket, which sizes the packet from it.
            BleConfigDataSender.this.registerLength = registerLen;
            byte[] packet = buildPacket(encryptedData, encryptedRegister, whiteBoxData, nid, wrc);
            String packetBase64 = CommonLibUtil.base64Encode(packet);
            if (!TextUtils.isEmpty(packetBase64)) {
                packetBase64.length();
            }

            // The Base64 text is split into four strings before MSG_START_SEND is posted, so the
            // sender finds them in place.
            splitIntoPackets(packetBase64, WINDOW_SIZE);
            handler.sendEmptyMessage(MSG_START_SEND);
            // The byte arrays are wiped after the post; the packet strings are already stored, so
            // sending does not depend on them.
            wipeBuffers(iv, deviceData, encryptedData, encryptedRegister, firstBlock);
            wipeBuffers(whiteBoxData, nid, wrc, packet, null);
        }
    }

    public final void startSender() {
        // only mode 1 starts the sender thread
        if (sendMode == MODE_SINGLE) {
            // The same PackageSender is reused, so its currentIndex and retry counts carry over to
            // the next start.
            if (sender == null) {
                sender = new BleConfigDataSender.PackageSender();
            }

            sender.start4();
        }
    }

    public final void cleanup() {
        // Stopping only sets a flag, which the sender loop checks at the top of each pass.
        PackageSender packageSender = this.sender;
        if (packageSender != null) {
            packageSender.stop();
        }

        this.sender = null;

        this.characteristic = null;

        this.gatt = null;

        this.registerMessage = null;

        this.handler = null;

        this.deviceInfo = null;

        // quitSafely lets messages that are already due be handled and then ends the looper, and
        // with it the thread.
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }

    }

    public class PackageSender implements Runnable {
        /**
         * Index of the next packet to write, from 0 to 3; run does not reset it, so a restart goes
         * on from where the last run stopped.
         */
        public int currentIndex;
        /**
         * The number of failed writes of each packet in a row.
         */
        public int[] retryCounts;
        public static final int MAX_RETRIES = 12;
        /**
         * Volatile because stop is called on another thread than the one running the loop.
         */
        public volatile boolean stopped;
        /**
         * Future of the last submission; start4 uses it to avoid starting a second loop while one
         * is still running.
         */
        private Future<?> runningTask;

        public PackageSender() {
            this.stopped = false;
            this.retryCounts = new int[WINDOW_SIZE];
        }

        public void start4() {
            // start send data package thread
            this.stopped = false;
            // The stopped flag is cleared first, so a loop that is still running simply goes on
            // instead of a new one being started.
            if (runningTask != null && !runningTask.isDone()) {
                return;
            }
            // Submits the outer sender field, which startSender has set to this instance.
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
            // The retry counts start from zero on each run.
            java.util.Arrays.fill(retryCounts, STATUS_OK);
            while (!this.stopped) {
                // Re-read on each pass because cleanup sets both to null.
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
                    // A failed write raises the packet's count up to 12; the 13th failure in a row
                    // resets it and moves on, as does any success, and the index wraps from 3 back
                    // to 0, so the four packets repeat until stopped.
                    if (!isWrite && this.retryCounts[this.currentIndex] < BleConfigDataSender.PackageSender.MAX_RETRIES) {
                        this.retryCounts[this.currentIndex] = this.retryCounts[this.currentIndex] + 1;
                    } else {
                        this.retryCounts[this.currentIndex] = 0;
                        this.currentIndex = (this.currentIndex + 1) % WINDOW_SIZE;
                    }
                }

                try {
                    // An interrupt is only logged; the loop ends only when stopped is set.
                    TimeUnit.MILLISECONDS.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    Log.error(true, BleConfigDataSender.TAG, new Object[]{"Interrupted exception."});
                }
            }
        }
    }
}
