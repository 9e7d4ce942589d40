/*
 * Implements P2pClient by forwarding each call to one P2pClientProxy created from the Context; all
 * state lives in that proxy. Most methods map directly onto a proxy method, and several send
 * variants all go through sendTransportOrderData. Each listener registration wraps the caller's
 * listener in a lambda that is registered with registerMessageReceiver. For each incoming Message,
 * the lambda extracts the payload with TransportMessageUtil, passes it to the listener, and sends
 * the listener's reply back through sendTransportOrderData. The service-ID variants decode the
 * payload with ServiceIdCodec and encode the reply using the message's first byte.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;
import java.util.Objects;

public class P2pClientProxyAdapter implements P2pClient {
    public static final String TAG = "P2pClientProxyAdapter";

    public final P2pClientProxy adapter;

    public P2pClientProxyAdapter(Context context) {
        adapter = new P2pClientProxy(context);
    }

    @Override
    public boolean sendData(byte[] data) throws NullPointerException {
        return adapter.sendTransportOrderData(data);
    }

    @Override
    public int sendBytesForResult(byte[] data) throws NullPointerException {
        return adapter.sendWeChatDataToPhone(data);
    }

    @Override
    public byte[] processBytes(byte[] data) throws NullPointerException {
        adapter.sendTransportOrderData(data);
        return MessageConstants.EMPTY_BYTES;
    }

    @Override
    public byte[] transformAndSend(byte[] data) throws NullPointerException {
        adapter.sendTransportOrderData(data);
        return MessageConstants.EMPTY_BYTES;
    }

    @Override
    public byte[] sendBytesWithType(byte[] data, int i) throws NullPointerException {
        adapter.sendTransportOrderData(ServiceIdCodec.encode((byte) i, data));
        return MessageConstants.EMPTY_BYTES;
    }

    @Override
    public void sendNotification(byte[] data) throws NullPointerException {
        adapter.sendTransportOrderData(data);
    }

    @Override
    public void sendPayload(byte[] data) throws NullPointerException {
        adapter.sendTransportOrderData(data);
    }

    @Override
    public void sendRawBytes(byte[] data) throws NullPointerException {
        adapter.sendTransportOrderData(data);
    }

    @Override
    public void dispatch(MessagePayload messagePayload, SendCallback sendCallback) throws NullPointerException {
        adapter.sendMessage(messagePayload, sendCallback);
    }

    @Override
    public int sendCommand(CommandRequest commandRequest) throws NullPointerException {
        return adapter.registerReceiver(commandRequest);
    }

    @Override
    public void executeCommand(CommandRequest commandRequest) throws NullPointerException {
        adapter.unregisterReceiver(commandRequest);
    }

    @Override
    public AbstractTask<Boolean> sendBytesAsync(byte[] data) throws NullPointerException {
        return adapter.sendTransportData(data);
    }

    @Override
    public AbstractTask<Boolean> checkConnection(String packageName) throws NullPointerException {
        return adapter.addWearEnginePackageName(packageName);
    }

    @Override
    public AbstractTask<Boolean> submit(MessageCallback messageCallback) throws NullPointerException {
        return adapter.registerMessageReceiver(messageCallback);
    }

    @Override
    public void connect(String fingerPrint) {
        adapter.setPeerFingerPrint(fingerPrint);
    }

    @Override
    public void disconnect() {
        adapter.reRegisterTransportReceiver();
    }

    @Override
    public void registerFrameListener(WearableFrameDataListener wearableFrameDataListener, String packageName) throws NullPointerException {
        // The null check runs at registration, so a missing listener fails right away instead of
        // when the first message arrives.
        Objects.requireNonNull(wearableFrameDataListener, "registerListener listener couldn't be empty!");
        adapter.registerMessageReceiver(message -> {
            onFrameMessage(wearableFrameDataListener, message);
        });
    }

    @Override
    public void registerFrameListenerWithServiceIds(WearableFrameDataListener wearableFrameDataListener, String packageName, int[] serviceIds) throws NullPointerException {
        Objects.requireNonNull(wearableFrameDataListener, "registerListener listener couldn't be empty!");
        adapter.registerMessageReceiver(message -> {
            onFrameWithServiceIdMessage(wearableFrameDataListener, message);
        });
    }

    @Override
    public AbstractTask<Boolean> registerFrameListenerAsync(WearableFrameDataListener wearableFrameDataListener, String packageName) throws NullPointerException {
        // Hands the listener and packageName straight to registerWeChatListener and returns that
        // task.
        return adapter.registerWeChatListener(wearableFrameDataListener, packageName);
    }

    @Override
    public AbstractTask<Boolean> registerOneForMoreListener(WearableFrameDataListener wearableFrameDataListener, String packageName) throws NullPointerException {
        Objects.requireNonNull(wearableFrameDataListener, "registerOneForMoreListener listener couldn't be empty!");
        // Returns the registration task, whereas the void registration methods discard it.
        return adapter.registerMessageReceiver(message -> {
            onOneForMoreMessage(wearableFrameDataListener, message);
        });
    }

    @Override
    public void registerListener(WearableServiceListener wearableServiceListener, String packageName) throws NullPointerException {
        Objects.requireNonNull(wearableServiceListener, "registerListener WearableListener couldn't be empty!");
        adapter.registerMessageReceiver(message -> {
            onListenerMessage(wearableServiceListener, message);
        });
    }

    @Override
    public void registerListenerWithServiceIds(WearableServiceListener wearableServiceListener, String packageName, int[] serviceIds) throws NullPointerException {
        Objects.requireNonNull(wearableServiceListener, "registerListenerWithServiceId listener couldn't be empty!");
        adapter.registerMessageReceiver(message -> {
            onListenerWithServiceIdMessage(wearableServiceListener, message);
        });
    }

    @Override
    public int getConnectionState() {
        return adapter.getMaxDataSize();
    }

    @Override
    public void setConfig(ResultCodeListener resultListener) throws NullPointerException {
        adapter.ping(resultListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        adapter.setOverwriteEnabled(enabled);
    }

    @Override
    public void setDebug(boolean enabled) {
        adapter.setWifiP2pEnabled(enabled);
    }

    @Override
    public void subscribe(String name, StartData startData, StartCallback startCallback) throws NullPointerException {
        adapter.startMessage(name, startData, startCallback);
    }

    @Override
    public void removeService(String path) {
        adapter.setReceiveFilePath(path);
    }

    @Override
    public void unregister(String packageName) {
        adapter.setPeerPackageName(packageName);
    }

    @Override
    public void unregisterAll(String name) throws NullPointerException {
        adapter.quitTransportHandler(name);
    }

    @Override
    public void setServiceIds(List<Integer> list) {
        adapter.setWifiP2pFileTypes(list);
    }

    @Override
    public boolean isSupported(String packageName) throws NullPointerException {
        return true;
    }

    @Override
    public MessageReceiver getSession() {
        return adapter.getRegisteredReceiver();
    }

    /**
     * The listener's onFrameData result is sent back as the reply. If the listener throws
     * RemoteException, the error is logged and this message gets no reply.
     */
    private void onOneForMoreMessage(WearableFrameDataListener wearableFrameDataListener, Message message) {
        byte[] messageData = TransportMessageUtil.getMessageData(message);
        try {
            adapter.sendTransportOrderData(wearableFrameDataListener.onFrameData(messageData));
        } catch (RemoteException e) {
            HiLogUtil.logError(TAG, "registerOneForMoreListener remoteException");
        }
    }

    /**
     * The reply is encoded with the same first byte as the incoming message, so both directions
     * carry the same leading byte value.
     */
    private void onListenerWithServiceIdMessage(WearableServiceListener wearableServiceListener, Message message) {
        byte[] decoded = ServiceIdCodec.decode(TransportMessageUtil.getMessageData(message));
        byte firstByte = TransportMessageUtil.getFirstByte(message);
        try {
            adapter.sendTransportOrderData(ServiceIdCodec.encode(firstByte, wearableServiceListener.onTransferData(decoded, firstByte)));
        } catch (RemoteException e) {
            HiLogUtil.logError(TAG, "registerListenerWithServiceId remoteException");
        }
    }

    private void onFrameMessage(WearableFrameDataListener wearableFrameDataListener, Message message) {
        byte[] messageData = TransportMessageUtil.getMessageData(message);
        try {
            adapter.sendTransportOrderData(wearableFrameDataListener.onFrameData(messageData));
        } catch (RemoteException e) {
            HiLogUtil.logError(TAG, "registerFrameListener remoteException");
        }
    }

    /**
     * Does the same work as onFrameMessage; only the logged text differs.
     */
    private void onFrameWithServiceIdMessage(WearableFrameDataListener wearableFrameDataListener, Message message) {
        byte[] messageData = TransportMessageUtil.getMessageData(message);
        try {
            adapter.sendTransportOrderData(wearableFrameDataListener.onFrameData(messageData));
        } catch (RemoteException e) {
            HiLogUtil.logError(TAG, "registerFrameListenerWithServiceId remoteException");
        }
    }

    /**
     * Does the same work as onListenerWithServiceIdMessage; only the logged text differs.
     */
    private void onListenerMessage(WearableServiceListener wearableServiceListener, Message message) {
        byte[] decoded = ServiceIdCodec.decode(TransportMessageUtil.getMessageData(message));
        byte firstByte = TransportMessageUtil.getFirstByte(message);
        try {
            adapter.sendTransportOrderData(ServiceIdCodec.encode(firstByte, wearableServiceListener.onTransferData(decoded, firstByte)));
        } catch (RemoteException e) {
            HiLogUtil.logError(TAG, "registerListener remoteException");
        }
    }
}
