/*
 * Wraps one ChannelConfig as a SessionHandle. Most calls first check that channel is set. When it
 * is not, they log and return a fallback: -1, null, false, an empty string or 0. Otherwise they
 * forward to the channel. Incoming bytes, messages and close events flow the other way, to the
 * SessionAcceptor held in dataListener. onDataAvailable splits on bus version. channel and
 * dataListener are plain fields set through setters and cleared by close, and lock guards only the
 * callback field.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwddmp.servicebus.SessionAttribute;

import java.util.List;

public class SessionImpl implements SessionHandle {
    public static final String TAG = "SessionImpl";

    /**
     * This is the upper bound for sendMessage payloads, checked before the channel is touched.
     */
    public static final int MAX_MESSAGE_SIZE = 4096;
    /**
     * This is the upper bound for sendBytes payloads, 4194304 bytes.
     */
    public static final int MAX_DATA_SIZE = 4 * 1024 * 1024;

    public String sessionName;
    public SessionAttribute sessionAttribute;
    /**
     * Read and written only while holding lock, through getCallback and setCallback.
     */
    public SessionHandle.Callback callback = null;
    public final Object lock = new Object();
    /**
     * Set by setType and returned by getType, with no other reads in this class.
     */
    public int type = 0;
    public ChannelConfig channel = null;
    public SessionAcceptor dataListener = null;

    public SessionImpl() {
    }

    @Override
    public int sendMessage(byte[] data) {
        // The one-argument form always passes true as the flag.
        return sendMessage(data, true);
    }

    @Override
    public String getMySessionName() {
        if (channel == null) {
            Log.e(TAG, "getMySessionName: channel is null");
            return null;
        }
        // The local session name is the channel's description.
        return channel.getDescription();
    }

    @Override
    public int send(byte[] data, int offset, int length) {
        if (channel == null) {
            Log.e(TAG, "send: channel is null");
            return -1;
        }
        // Every send through this method passes a fixed last argument of 2.
        return channel.send(data, offset, length, 2);
    }

    public int enable() {
        if (channel == null) {
            Log.e(TAG, "enable: channel is null");
            return -1;
        }
        return channel.getPriority();
    }

    public String getSessionName() {
        return sessionName;
    }

    public SessionAttribute getSessionAttribute() {
        return sessionAttribute;
    }

    public ChannelConfig getChannel() {
        return channel;
    }

    public int getChannelType() {
        if (channel == null) {
            Log.e(TAG, "getChannelType: channel is null");
            // A missing channel yields 0 here, not -1.
            return 0;
        }
        return channel.getChannelType();
    }

    public boolean isEnabled() {
        if (channel == null) {
            Log.e(TAG, "isEnabled: channel is null");
            return false;
        }
        return channel.isEnabled();
    }

    public boolean matches(String mySessionName, String peerSessionName, String peerDeviceId, String groupId,
            SessionAttribute sessionAttribute) {
        // Each of the four names must be non-empty and equal to the channel's value. The channel
        // getters return null when no channel is set, so a session without a channel never
        // matches.
        if (TextUtils.isEmpty(mySessionName) || !mySessionName.equals(getMySessionName())) {
            return false;
        }
        if (TextUtils.isEmpty(peerSessionName) || !peerSessionName.equals(getPeerSessionName())) {
            return false;
        }
        if (TextUtils.isEmpty(peerDeviceId) || !peerDeviceId.equals(getPeerDeviceId())) {
            return false;
        }
        if (TextUtils.isEmpty(groupId) || !groupId.equals(getGroupId())) {
            return false;
        }
        if (sessionAttribute == null) {
            Log.e(TAG, "attribute is null");
            return false;
        }
        // The final test calls SessionAttribute.d on the caller's attribute, passing the stored
        // attribute.
        return sessionAttribute.d(this.sessionAttribute);
    }

    public int onBytesReceived(byte[] data) {
        if (data == null || data.length == 0) {
            Log.e(TAG, "onBytesReceived: empty data");
            return -1;
        }
        // The listener is read once into a local, so the null check and the call use the same
        // object even if setDataListener or close changes the field in between.
        SessionAcceptor sessionAcceptor = dataListener;
        if (sessionAcceptor == null) {
            Log.e(TAG, "onBytesReceived: no listener" + toString());
            return -1;
        }
        toString();
        sessionAcceptor.onBytesReceived(this, data);
        return 0;
    }

    public int onDataAvailable(int status) {
        // Bus version 1 passes the status to the listener and turns a false result into -1. Any
        // other version, including -1 for a missing channel, needs status 0 and then lets the
        // channel read a frame.
        if (getBusVersion() == 1) {
            SessionAcceptor sessionAcceptor = dataListener;
            if (sessionAcceptor == null) {
                Log.e(TAG, "onDataAvailable: no listener" + toString());
                return -1;
            }
            if (!sessionAcceptor.onDataAvailable(this, status)) {
                Log.e(TAG, "onDataAvailable: failed" + toString());
                return -1;
            }
            return 0;
        }
        // Any non-zero status fails at once, before the channel is consulted.
        if (status != 0) {
            Log.e(TAG, "onDataAvailable: status=" + status + toString());
            return -1;
        }
        if (channel == null) {
            Log.e(TAG, "onDataAvailable: channel is null" + toString());
            return -1;
        }
        return channel.readFrame(this);
    }

    public int onChannelData(byte[] data) {
        if (data == null || data.length == 0) {
            Log.e(TAG, "onDataAvailable: empty data");
            return -1;
        }
        if (channel == null) {
            Log.e(TAG, "onDataAvailable: channel is null" + toString());
            return -1;
        }
        // Non-empty data is handed to the channel together with this session.
        return channel.writeFrame(this, data);
    }

    public int onMessageReceived(byte[] data) {
        if (data == null || data.length == 0) {
            Log.e(TAG, "onMessageReceived: empty data");
            return -1;
        }
        // Reads dataListener into a local, as onBytesReceived does, and returns 0 once the
        // listener has been called.
        SessionAcceptor sessionAcceptor = dataListener;
        if (sessionAcceptor == null) {
            Log.e(TAG, "onMessageReceived: no listener" + toString());
            return -1;
        }
        toString();
        sessionAcceptor.onMessageReceived(this, data);
        return 0;
    }

    public final int onSessionClosed() {
        // Returns -1 when no listener is set, otherwise 0 after the listener has been told.
        SessionAcceptor sessionAcceptor = dataListener;
        if (sessionAcceptor == null) {
            Log.e(TAG, "onSessionClosed: no listener" + toString());
            return -1;
        }
        Log.i(TAG, "onSessionClosed: " + toString());
        sessionAcceptor.onSessionClosed(this);
        return 0;
    }

    public void setSessionName(String name) {
        sessionName = name;
    }

    public void setSessionAttribute(SessionAttribute sessionAttribute) {
        this.sessionAttribute = sessionAttribute;
    }

    public void setChannel(ChannelConfig channelConfig) {
        channel = channelConfig;
    }

    public void setType(int newType) {
        type = newType;
    }

    public void setDataListener(SessionAcceptor sessionAcceptor) {
        dataListener = sessionAcceptor;
    }

    @Override
    public boolean isAlive() {
        if (channel == null) {
            Log.e(TAG, "isAlive: channel is null");
            return false;
        }
        return channel.isAlive();
    }

    public void close(boolean silent, boolean enabled, boolean resetChannel) {
        Log.i(TAG, "close silent=" + silent + toString());
        if (channel != null) {
            // The listener hears of the close only when silent is false and channel.getMaxSize()
            // is 0. The channel is then optionally reset and given the enabled flag.
            int maxSize = channel.getMaxSize();
            if (!silent && maxSize == 0) {
                onSessionClosed();
            }
            if (resetChannel) {
                channel.reset();
            }
            channel.setEnabled(enabled);
        }
        // channel and dataListener are dropped only when the channel reports isActive(). Otherwise
        // both stay set and later calls still reach the channel.
        if (channel == null || !channel.isActive()) {
            return;
        }
        channel = null;
        dataListener = null;
    }

    @Override
    public int getEncryptOverhead() {
        if (channel == null) {
            Log.e(TAG, "getEncryptOverhead: channel is null");
            return -1;
        }
        return channel.getEncryptOverhead();
    }

    @Override
    public int getRouteType() {
        if (channel == null) {
            Log.e(TAG, "getRouteType: channel is null");
            return -1;
        }
        return channel.getRouteType();
    }

    @Override
    public int getBusVersion() {
        // Reads channel once into a local, so the check and the call use the same object.
        ChannelConfig channelConfig = channel;
        if (channelConfig == null) {
            Log.e(TAG, "getBusVersion: channel is null");
            return -1;
        }
        return channelConfig.getBusVersion();
    }

    @Override
    public int setWifiLowLatencyMode(boolean enabled) {
        if (channel == null) {
            Log.e(TAG, "setWifiLowLatencyMode: channel is null");
            return -1;
        }
        return channel.setWifiLowLatencyMode(enabled);
    }

    @Override
    public int getPeerPid() {
        if (channel == null) {
            Log.e(TAG, "getPeerPid: channel is null");
            return -1;
        }
        return channel.getPeerPid();
    }

    @Override
    public String getGroupId() {
        if (channel == null) {
            Log.e(TAG, "getGroupId: channel is null");
            return null;
        }
        return channel.getGroupId();
    }

    @Override
    public String getPeerCert() {
        if (channel == null) {
            Log.e(TAG, "getPeerCert: channel is null");
            return null;
        }
        return channel.getPeerCert();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public SessionHandle.Callback getCallback() {
        SessionHandle.Callback current;
        // The field is copied under lock and returned outside it, so the caller gets whatever
        // value was set at that moment.
        synchronized (lock) {
            current = callback;
        }
        return current;
    }

    @Override
    public int sendBytes(byte[] data) {
        // Rejects null, empty and oversized data. For example, 4194305 bytes returns -1, while
        // 4194304 goes to the channel.
        if (data == null || data.length == 0 || data.length > MAX_DATA_SIZE) {
            Log.e(TAG, "sendBytes: invalid param");
            return -1;
        }
        if (channel == null) {
            Log.e(TAG, "sendBytes: channel is null");
            return -1;
        }
        return channel.sendBytes(data);
    }

    @Override
    public String getMyIP() {
        if (channel == null) {
            Log.e(TAG, "getMyIP: channel is null");
            // A missing channel gives an empty string rather than null, as getPeerIP does.
            return "";
        }
        return channel.getMyIP();
    }

    @Override
    public long getChannelId() {
        if (channel == null) {
            Log.e(TAG, "getChannelId: channel is null");
            // The long fallback is -1L.
            return -1L;
        }
        return channel.getChannelId();
    }

    @Override
    public int recv(byte[] buffer, int offset, int length) {
        if (channel == null) {
            Log.e(TAG, "recv: channel is null");
            return -1;
        }
        return channel.recv(buffer, offset, length);
    }

    @Override
    public String getPeerIP() {
        if (channel == null) {
            Log.e(TAG, "getPeerIP: channel is null");
            return "";
        }
        return channel.getPeerIP();
    }

    @Override
    public int sendMessage(byte[] data, boolean flag) {
        // Applies the same checks as sendBytes with the 4096-byte limit, so a 4097-byte message
        // returns -1.
        if (data == null || data.length == 0 || data.length > MAX_MESSAGE_SIZE) {
            Log.e(TAG, "sendMessage: invalid param");
            return -1;
        }
        if (channel == null) {
            Log.e(TAG, "sendMessage: channel is null");
            return -1;
        }
        return channel.sendMessage(data, flag);
    }

    @Override
    public int encrypt(byte[] input, int offset, int length, byte[] output, int outOffset) {
        if (channel == null) {
            Log.e(TAG, "encrypt: channel is null");
            return -1;
        }
        // The trailing -1 is fixed for every call from this class, and decrypt passes the same
        // value.
        return channel.encrypt(input, offset, length, output, outOffset, -1);
    }

    @Override
    public int getPeerUid() {
        if (channel == null) {
            Log.e(TAG, "getPeerUid: channel is null");
            return -1;
        }
        return channel.getPeerUid();
    }

    @Override
    public boolean setFileReceiveListener(FileReceiveListener fileReceiveListener, String param) {
        if (channel == null) {
            Log.e(TAG, "setFileReceiveListener: channel is null");
            return false;
        }
        return channel.setFileReceiveListener(fileReceiveListener, param);
    }

    @Override
    public int decrypt(byte[] input, int offset, int length, byte[] output, int outOffset) {
        if (channel == null) {
            Log.e(TAG, "decrypt: channel is null");
            return -1;
        }
        return channel.decrypt(input, offset, length, output, outOffset, -1);
    }

    @Override
    public String toString() {
        if (channel == null) {
            // Other methods append toString() to their log lines, so this returns a marker string
            // instead of logging when channel is missing.
            return "[Session]null";
        }
        return channel.toString();
    }

    @Override
    public String getPeerDeviceId() {
        if (channel == null) {
            Log.e(TAG, "getPeerDeviceId: channel is null");
            return null;
        }
        return channel.getPeerDeviceId();
    }

    @Override
    public boolean isServerSide() {
        if (channel == null) {
            Log.e(TAG, "isServerSide: channel is null");
            return false;
        }
        return channel.isServerSide();
    }

    @Override
    public int sendFile(List<String> files, List<String> targets) {
        if (channel == null) {
            Log.e(TAG, "sendFile: channel is null");
            return -1;
        }
        return channel.sendFile(files, targets);
    }

    @Override
    public boolean setFileSendListener(ErrorCallback errorCallback) {
        if (channel == null) {
            Log.e(TAG, "setFileSendListener: channel is null");
            return false;
        }
        return channel.setFileSendListener(errorCallback);
    }

    @Override
    public void setCallback(SessionHandle.Callback newCallback) {
        // Writes under the same lock that getCallback reads under.
        synchronized (lock) {
            callback = newCallback;
        }
    }

    @Override
    public String getPeerSessionName() {
        if (channel == null) {
            Log.e(TAG, "getPeerSessionName: channel is null");
            return null;
        }
        // The peer name comes from channel.getLabel(), while the local name comes from
        // getDescription().
        return channel.getLabel();
    }

}
