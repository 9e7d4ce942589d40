/*
 * Manages one Bluetooth SPP (RFCOMM) link to a device chosen by MAC, shared through a lazily
 * created singleton. connect starts a ConnectThread that opens a secure RFCOMM socket; on success
 * onConnected swaps in a ConnectedThread that reads bytes in a loop, while failures go through
 * markConnectFailed, which disconnects. Received bytes, state changes and the connect timeout are
 * posted to a handler on a background "receive" thread, which forwards them to the byte listener
 * and the state callback. The instance monitor guards the thread swaps, and a read error on the
 * current link calls reconnectSpp unless retrying was stopped.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * SPP 连接管理类
 */
public class SppConnectionManager {
    /**
     * Delay before MSG_CONNECT_TIMEOUT is handled: 20000 ms, i.e. 20 seconds.
     */
    public static final long CONNECT_TIMEOUT_MS = 20000;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int MSG_CONNECT_TIMEOUT = 3;
    public static final String SOCKET_TYPE_SECURE = "Secure";
    /**
     * The standard Serial Port Profile service UUID, used to open the RFCOMM socket.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * LOCK is a static monitor, separate from the instance monitor taken by the synchronized
     * methods. It guards singleton creation and the state/connectThread read in writeData.
     */
    public static final Object LOCK = new Object();
    public static final String TAG = SppConnectionManager.class.getSimpleName();
    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile SppConnectionManager instance = null;
    public Handler handler;  // Spp 回调回来的 handler
    public ConnectThread connectThread;  // 连接线程
    public ConnectedThread connectedThread;  // 已连接线程
    public BluetoothAdapter bluetoothAdapter;
    public String macAddress;
    /**
     * -1 after construction or disconnect, 1 once a ConnectThread is built, 2 once a
     * ConnectedThread is built, and 6 set by markConnectFailed (then reset by its disconnect) and
     * left in place by the timeout handler.
     */
    public int state;
    /**
     * Set by disconnect and cleared by connect; reconnectSpp reconnects only while it is false.
     */
    public boolean isStopRetry;
    public boolean isRetrying;
    /**
     * Set and cleared only through setConnectTimeout; connectDevice uses it to ignore a repeat
     * request for the same MAC while a timeout is pending.
     */
    public boolean isConnectDevice;
    public SppStateListener stateCallback;
    public ByteCallback listener;  // ByteCallback: void onBytes(byte[] bytes);

    public SppConnectionManager() {
        state = -1;
        isStopRetry = false;
        isRetrying = false;
        isConnectDevice = false;  // 是否正在连接中
        // Each construction starts its own handler thread, so all handler messages run off the
        // caller's thread.
        HandlerThread handlerThread = HandlerThreads.startHandlerThread("receive");
        handler = new MessageHandler(handlerThread.getLooper());
    }

    public static SppConnectionManager getInstance() {  // 单例
        if (instance == null) {  // 此处非同步
            synchronized (LOCK) {  // 静态 lock 同步
                if (instance == null) {  // 同步的可以保证，不会重复赋值
                    instance = new SppConnectionManager();
                }
            }
        }
        return instance;
    }

    public void setListener(ByteCallback callback) {
        listener = callback;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setStateCallback(String macAddress, SppStateListener callback) {
        stateCallback = callback;
    }

    public final void setConnectTimeout(boolean connect) {
        isConnectDevice = connect;
        if (connect) {
            // Clearing with false removes every pending timeout message, so a success or failure
            // before 20 s prevents the timeout branch from running.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECT_TIMEOUT), CONNECT_TIMEOUT_MS);  // 发送连接超时消息
        } else {
            handler.removeMessages(MSG_CONNECT_TIMEOUT);  // 移除连接超时消息
        }
    }

    public final void notifyReceivedData(byte[] data, int len) {
        Log.info(true, TAG, "receive time: len = ", len);
        Message msg = Message.obtain();  // 创建 Message
        Bundle bundle = new Bundle();
        // Only "receiveData" is read by the handler; the length is stored alongside but not used
        // there.
        bundle.putInt("len", len);
        bundle.putByteArray("receiveData", data);  // 数据传入 Bundle
        msg.setData(bundle);  // 给 Message 赋 Data
        // what 1 selects the data branch of MessageHandler.
        msg.what = 1;
        handler.sendMessage(msg);

    }

    public boolean writeData(byte[] bytes) {  // 写数据
        if (bytes == null || bytes.length == 0) {  // 参数非空且长度不为 0
            return false;
        }
        ConnectedThread thread = null;
        // The thread reference is taken under LOCK and the write happens outside it, so a slow
        // write does not hold the lock.
        synchronized (LOCK) {
            if (state != 2) {
                return false;
            }
            thread = connectedThread;
        }
        if (thread == null) {
            return false;
        }
        Log.info(true, TAG, "writeData: dataLength = ", bytes.length);
        return thread.writeBytes(bytes);
    }

    public void release() {
        stateCallback = null;  // 释放回调
        listener = null;
    }

    public synchronized void connectDevice(String macAddress) {  // 同步
        // A repeat request for the same MAC is skipped only while isConnectDevice is true; once
        // the timeout is cleared the same MAC can be requested again.
        if (CommonUtils.macEquals(macAddress, this.macAddress) && isConnectDevice) {
            Log.warn(true, TAG, "connectDevice: it's the same device.");
            return;
        }
        // Armed before connecting; ConnectThread clears it on success, markConnectFailed on
        // failure, otherwise after 20 s the handler stops the attempt.
        setConnectTimeout(true);  // 发送连接超时消息
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // tryToConnect compares with the previous MAC, so a different device is connected in any
        // state.
        tryToConnect(macAddress);
        this.macAddress = macAddress;
    }

    /**
     * 取消连接
     */
    public synchronized void stopConnectDevice() {
        Log.info(true, TAG, "stopConnectDevice： mIsConnectDevice = ", this.isConnectDevice);
        // disconnect sets isStopRetry, so no automatic reconnect follows this stop.
        disconnect();  // 断开连接
        setConnectTimeout(false);  // 移除连接超时消息
    }

    /**
     * Unlike connectDevice, no timeout is armed and no same-device check is made.
     */
    public void initAndConnect(String macAddress) {
        Log.info(true, TAG, "initAndConnect");
        this.macAddress = macAddress;
        connect(macAddress);
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * 开始连接
     */
    public final synchronized void tryToConnect(String mac) {  // 同步
        // Connects for a different device, or for the same device only while idle or failed.
        if (!CommonUtils.macEquals(mac, macAddress) || this.getCurrentState() == -1
                || this.getCurrentState() == 6) {
            this.connect(mac);
        } else {
            // e.g. the same MAC while state is 1 or 2 lands here, so no second socket is opened.
            Log.warn(true, TAG, "tryToConnect: has been connected");
        }
    }

    public synchronized void disconnect() {
        clearConnectThread();
        clearConnectedThread();
        state = -1;
        // Marks retrying as stopped so that a read error from the link just closed does not
        // trigger reconnectSpp.
        isStopRetry = true;
    }

    public final synchronized void connect(String macAddress) {
        Log.info(true, TAG, "connect: mac = ", CommonLibUtil.fuzzyData(macAddress));
        // An invalid MAC format returns without touching state, threads or a pending timeout.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            Log.info(true, TAG, "error mac");
            return;
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (device == null) {
            Log.info(true, TAG, "getRemoteDevice failed!");
            return;
        }
        // An in-flight attempt has its socket closed and any open link is closed too, so at most
        // one socket is live after the new thread starts.
        if (this.state == STATE_CONNECTING) {
            this.clearConnectThread();
        }
        this.clearConnectedThread();
        // Both retry flags reset so that a read error on the new link can reconnect.
        this.isStopRetry = false;
        this.isRetrying = false;
        // The ConnectThread constructor sets state to 1 here, inside this synchronized method,
        // before the thread starts.
        this.connectThread = this.new ConnectThread(TAG, device);
        this.connectThread.start();
    }


    /**
     * Makes one connection attempt. On success the socket goes to onConnected; on a failure of the
     * current attempt markConnectFailed runs.
     */
    public class ConnectThread extends Thread {

        public BluetoothSocket socket;
        public String socketType;

        public ConnectThread(String tag, BluetoothDevice device) {  // 连接线程
            super.setName(tag);  // 设置线程名
            BluetoothSocket sk = null;
            socketType = SppConnectionManager.SOCKET_TYPE_SECURE;
            try {
                sk = device.createRfcommSocketToServiceRecord(SppConnectionManager.SPP_UUID);  // 创建安全 RFCOMM 客户端 socket
            } catch (IOException e) {
                Log.error(true, SppConnectionManager.TAG, "create Socket failed");
            }

            this.socket = sk;
            SppConnectionManager.this.state = SppConnectionManager.STATE_CONNECTING;
        }

        public final void closeSocket() {
            try {
                if (this.socket != null) {
                    this.socket.close();  // BT 关闭 socket
                }
            } catch (IOException e) {
                Log.error(true, SppConnectionManager.TAG, "close connectSocket failed");
            }

        }

        @Override
        public void run() {
            Log.info(true, SppConnectionManager.TAG, "begin ConnectThread SocketType:", this.socketType);
            this.setName("ConnectThread" + this.socketType);

            if (this.socket == null) {  // socket 创建失败
                Log.error(true, SppConnectionManager.TAG, "mSocket is null");
                SppConnectionManager.this.markConnectFailed();
                return;
            }

            try {
                this.socket.connect();  // 建立 BT 连接
            } catch (IOException e) {
                Log.error(true, SppConnectionManager.TAG, "mSocket.connect error");
                String errMsg = e.getMessage();
                // A connect error other than a refusal reports status 300; an empty message or one
                // containing "Connect refused" reports nothing.
                if (!TextUtils.isEmpty(errMsg) && !errMsg.contains("Connect refused")) {
                    BluetoothConnManager.getInstance().onStatusChanged(300);
                }

                this.closeSocket();  // 关闭 socket
                synchronized (SppConnectionManager.this) {
                    // Only the current attempt marks failure; an attempt already replaced by a
                    // newer connect or cleared by disconnect just closes its own socket.
                    if (SppConnectionManager.this.connectThread == this) {
                        SppConnectionManager.this.markConnectFailed();  // 标记连接失败并断开
                    }
                }
                return;
            }
            // The timeout is cleared before the link is handed over, so it cannot fire against an
            // established connection.
            SppConnectionManager.this.setConnectTimeout(false);  // 移除 连接超时消息

            synchronized(SppConnectionManager.this) {
                // Nulled first because onConnected calls clearConnectThread, which would otherwise
                // close this socket as it is handed over.
                SppConnectionManager.this.connectThread = null;  // connectThread 置 null
            }

            SppConnectionManager.this.onConnected(this.socket, this.socketType);  // 连接成功 传入 socket
        }
    }  // 需要连接时开始连接 ConnectThread，连接完再 onConnected

    public synchronized void onConnected(BluetoothSocket socket, String socketType) {
        Log.info(true, TAG, "connected, Socket Type:", socketType);
        clearConnectThread();
        clearConnectedThread();
        connectedThread = this.new ConnectedThread(TAG, socket, socketType);
        connectedThread.start();
    }

    public class ConnectedThread extends Thread {
        public BufferedInputStream bufferedInputStream;
        public final OutputStream outputStream;
        public final InputStream inputStream;
        public final BluetoothSocket socket;

        /**
         * Built inside the synchronized onConnected; it sets state to 2 and reports status 400
         * before the thread starts.
         */
        public ConnectedThread(String tag, BluetoothSocket bluetoothSocket, String socketType) {
            OutputStream outputStream = null;
            InputStream inputStream = null;
            super.setName(tag);  // 线程名
            Log.info(true, TAG, "create ConnectedThread: socketType = ", socketType);
            this.socket = bluetoothSocket;
            try {  // 获取输入输出流
                inputStream = bluetoothSocket.getInputStream();
                outputStream = bluetoothSocket.getOutputStream();  // 获取输出流
            } catch (IOException e) {
                Log.error(true, TAG, "temp sockets not created");
            } finally {
                // Assigned in finally so the final fields are set even when fetching a stream
                // throws; either may then be null.
                this.inputStream = inputStream;
                this.outputStream = outputStream;
            }
            this.bufferedInputStream = new BufferedInputStream(this.inputStream);
            state = STATE_CONNECTED;  // 状态置 已连接 2
            Log.info(true, TAG, "connect success: mState = ", STATE_CONNECTED);
            BluetoothConnManager.getInstance().onStatusChanged(400);
        }

        public final void closeConnection() {
            try {
                // Closing the buffered stream also closes the socket's input stream it wraps.
                closeStreams(this.bufferedInputStream, this.outputStream);  // 关闭 inputStream 和 outputStream
                if (this.socket != null) {
                    this.socket.close();  // 关闭 socket
                }
            } catch (IOException e) {
                Log.error(true, TAG, "close socket: failed");
            }
        }

        public final void closeStreams(InputStream inputStream2, OutputStream outputStream2) {
            try {
                if (inputStream2 != null) {
                    inputStream2.close();
                }
                if (outputStream2 != null) {
                    outputStream2.close();
                }
            } catch (IOException e) {
                Log.error(true, TAG, "close stream: failed");
            }
        }

        public final boolean writeBytes(byte[] data) {
            try {
                if (this.outputStream != null) {
                    this.outputStream.write(data);
                }
                return true;
            } catch (IOException e) {
                Log.error(true, TAG, "Exception during write");
                return false;
            }
        }

        @Override
        public void run() {
            Log.info(true, TAG, "begin ConnectedThread, mState = ", state);
            // Posts a state message so the state callback sees state 2 once reading begins.
            sendStateMessage();
            while (state == STATE_CONNECTED) {  // 已连接
                try {
                    if (bufferedInputStream == null) {
                        Log.warn(true, TAG, "mInputStream is null");
                        return;
                    }
                    // Blocks for the first byte, then drains whatever is already buffered into one
                    // packet; e.g. a first byte plus 4 available gives a 5-byte array delivered in
                    // one onBytes call.
                    int read = bufferedInputStream.read();
                    int available = bufferedInputStream.available();
                    byte[] data = new byte[(available + 1)];
                    data[0] = (byte) read;
                    // With nothing available this reads 0 bytes and logs a warning, yet the
                    // one-byte array is still delivered.
                    if (bufferedInputStream.read(data, 1, available) <= 0) {
                        Log.warn(true, TAG, "data is empty");
                    }
                    notifyReceivedData(data, data.length);
                } catch (IOException e) {  // 读取异常
                    Log.error(true, TAG, "stream exception: mIsStopRetry = ", Boolean.valueOf(isStopRetry));
                    // A link closed by disconnect or by a newer connect is left to them.
                    synchronized (SppConnectionManager.this) {
                        if (connectedThread == this) {
                            // markConnectFailed runs disconnect, which sets isStopRetry to true;
                            // restoring the earlier value lets reconnectSpp retry unless a stop
                            // was already requested.
                            boolean stopRetry = isStopRetry;
                            markConnectFailed();  // 标记断连
                            isStopRetry = stopRetry;
                            reconnectSpp();  // 重连
                        }
                    }
                    isStopRetry = false;
                    break;
                }
            }
        }
    }  // 接收数据，notifyReceivedData 1

    /**
     * what 2 selects the state-change branch of MessageHandler.
     */
    public final void sendStateMessage() {
        handler.sendEmptyMessage(2);  // 通知状态变化
    }

    /**
     * Not synchronized itself; each shown caller (disconnect, connect, onConnected) holds the
     * instance lock.
     */
    public final void clearConnectedThread() {
        if (connectedThread != null) {
            Log.info(true, TAG, "clearConnectedThread");
            connectedThread.closeConnection();  // 关闭连接
            connectedThread = null;
        }
    }

    /**
     * Like clearConnectedThread, relies on callers holding the instance lock.
     */
    public final void clearConnectThread() {
        if (this.connectThread != null) {
            Log.info(true, TAG, "clearConnectThread");
            this.connectThread.closeSocket();  // 关闭连接
            this.connectThread = null;
        }
    }

    /**
     * The 6 is overwritten at once: disconnect sets state to -1 and isStopRetry to true, so after
     * this call the manager is idle with retrying stopped.
     */
    public final synchronized void markConnectFailed() {
        this.state = 6;
        this.setConnectTimeout(false);
        this.disconnect();
    }

    /**
     * Called under the instance lock from the reading thread; connect builds a fresh ConnectThread
     * for the stored MAC.
     */
    public final void reconnectSpp() {
        Log.info(true, TAG, "reconnectSpp, mIsStopRetry = ", this.isStopRetry, ", mIsRetrying = ", this.isRetrying);
        if (!this.isStopRetry) {
            this.connect(this.macAddress);
            if (!this.isRetrying) {
                this.isRetrying = true;
                BluetoothConnManager.getInstance().onStatusChanged(300);
            }
        }
    }

    /**
     * Runs on the "receive" handler thread, so the byte listener and state callback are invoked
     * there rather than on the reading or caller thread.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {  // 处理消息
            super.handleMessage(message);
            if (message == null) {
                return;
            }
            switch (message.what) {
                case 1:  // MSG_WHAT_RECEIVE_DATA
                    Bundle bundle = message.getData();
                    if (bundle == null) {
                        return;
                    }
                    byte[] bytes = new SafeBundle(bundle).getByteArray("receiveData");
                    if (listener != null) {
                        listener.onBytes(bytes);
                    }
                    break;
                case 2:  // MSG_WHAT_STATE_CHANGE
                    // State changes are reported only after a MAC has been set and a callback
                    // registered.
                    if (!TextUtils.isEmpty(macAddress) && stateCallback != null) {
                        stateCallback.onStateChanged(getCurrentState());  // 回调
                    }
                    break;
                case 3:  // MSG_CONNECT_TIMEOUT
                    Log.info(true, TAG, "connectDevice timeout");
                    // stopConnectDevice leaves state at -1 with retrying stopped; forcing 6
                    // afterwards lets the callback tell a timeout from a plain disconnect.
                    stopConnectDevice();
                    state = 6;
                    sendStateMessage();
            }

        }
    }
}
