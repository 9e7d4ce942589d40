package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hiaudiodevicekit.audiobluetooth.channel.iconnect.IConnectManager;
import com.huawei.hiaudiodevicekit.utils.exception.DeviceKitException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data channel to one audio device over iConnect, keyed by its Bluetooth address
 * (accessToken); sessionId holds the model id. Requests go out as the SOF byte followed by the
 * packet payload (service id, command id, TLV entries), and replies come back in the same form.
 * A reply answers the pending requests whose three header bytes it matches; every message is
 * also handed to the data listeners.
 */
public class ChannelDataHandler extends DeviceAccessInfo {
    /**
     * Error code for a request that could not be sent, timed out or was dropped on release.
     */
    public static final int ERROR_DEVICE = 2001;

    private static final String TAG = "ChannelDataHandler";

    /**
     * TLV tag that marks an error reply; its value is the error code.
     */
    private static final byte ERROR_TAG = (byte) 0x7F;

    /**
     * The device's product id, from ModelIdUtils.getDeviceCategory.
     */
    public String deviceCategory;

    public final List<ProtocolPacket> pendingPackets = new ArrayList<>();

    public final Map<String, DataListener> dataListeners = new ConcurrentHashMap<>();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public volatile boolean released;

    public ChannelDataHandler(String identify) {
        this.accessToken = identify;
    }

    /**
     * Receives every message that arrives on the channel.
     */
    public interface DataListener {
        void onDataReceived(ProtocolMessage message);
    }

    /**
     * Opens the channel for requests; calling it again has no further effect.
     */
    public void init() {
        released = false;
    }

    /**
     * Fails every pending request and refuses new ones until init is called again.
     */
    public void release() {
        released = true;
        List<ProtocolPacket> dropped;
        synchronized (pendingPackets) {
            dropped = new ArrayList<>(pendingPackets);
            pendingPackets.clear();
        }
        for (ProtocolPacket packet : dropped) {
            fail(packet, ERROR_DEVICE);
        }
    }

    /**
     * Drops the data listeners and any pending timeouts.
     */
    public void dispose() {
        dataListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces the listener stored under the same key.
     */
    public void addDataListener(String key, DataListener listener) {
        if (key != null && listener != null) {
            dataListeners.put(key, listener);
        }
    }

    /**
     * Sends the packet and waits up to its timeout for the reply.
     */
    public void send(ProtocolPacket packet) {
        if (released) {
            fail(packet, ERROR_DEVICE);
            return;
        }
        byte[] payload = packet.getPayload() == null ? new byte[0] : packet.getPayload();
        byte[] frame = new byte[payload.length + 1];
        frame[0] = packet.firstByte;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        synchronized (pendingPackets) {
            pendingPackets.add(packet);
        }
        packet.increment();
        if (!IConnectManager.getInstance().sendData(accessToken, frame)) {
            AudioLogger.error(TAG, "send data failed");
            if (removePending(packet)) {
                fail(packet, ERROR_DEVICE);
            }
            return;
        }
        handler.postDelayed(() -> {
            if (removePending(packet)) {
                AudioLogger.warn(TAG, "request timed out: " + packet.toEncodedString());
                fail(packet, ERROR_DEVICE);
            }
        }, packet.getTimeout());
    }

    /**
     * Handles one message received from the device.
     *
     * @param data SOF byte, service id, command id, then the TLV entries
     * @throws DeviceKitException when the message is too short to hold its header
     */
    public void handleData(byte[] data) throws DeviceKitException {
        if (data == null || data.length < 3) {
            throw new DeviceKitException("incomplete message");
        }
        ProtocolMessage message = new ProtocolMessage();
        message.firstByte = data[0];
        message.secondByte = data[1];
        message.thirdByte = data[2];
        message.data = Arrays.copyOfRange(data, 1, data.length);

        List<ProtocolPacket> answered = new ArrayList<>();
        synchronized (pendingPackets) {
            for (ProtocolPacket packet : new ArrayList<>(pendingPackets)) {
                if (packet.matches(message)) {
                    pendingPackets.remove(packet);
                    answered.add(packet);
                }
            }
        }
        int errorCode = getErrorCode(message.data);
        for (ProtocolPacket packet : answered) {
            for (CommandResultCallback callback : packet.getPackets()) {
                if (errorCode != 0) {
                    callback.onFailed(errorCode);
                } else {
                    callback.onSuccess(message.data);
                }
            }
        }
        for (DataListener listener : dataListeners.values()) {
            listener.onDataReceived(message);
        }
    }

    private boolean removePending(ProtocolPacket packet) {
        synchronized (pendingPackets) {
            return pendingPackets.remove(packet);
        }
    }

    private static void fail(ProtocolPacket packet, int errorCode) {
        for (CommandResultCallback callback : packet.getPackets()) {
            callback.onFailed(errorCode);
        }
    }

    /**
     * The value of the error TLV that starts the body, or 0 when the body holds none.
     */
    private static int getErrorCode(byte[] body) {
        if (body.length < 4 || body[2] != ERROR_TAG) {
            return 0;
        }
        int code = 0;
        int length = body[3] & 0x7F;
        for (int i = 4; i < body.length && i < 4 + length; i++) {
            code = (code << 8) | (body[i] & 0xFF);
        }
        return code == 0 ? ERROR_DEVICE : code;
    }
}
