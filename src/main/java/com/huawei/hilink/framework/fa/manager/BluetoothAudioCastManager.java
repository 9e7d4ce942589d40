/*
 * Connects the phone to one Bluetooth audio device by bonding it, connecting its A2DP and headset
 * profiles, and reporting a single outcome to the registered BluetoothAudioCastProcess. Public
 * methods and the profile ServiceListener post Messages to a handler on a dedicated HandlerThread,
 * and BluetoothAudioConnectManagerHandler routes each message to a private handle method, so most
 * state changes happen on that thread. Timeouts are delayed messages on the same handler and are
 * removed when the awaited event arrives. audioBtAddress filters incoming events, isConnecting
 * marks an attempt in progress, and the proxies a2dpProfile and headsetProfile arrive
 * asynchronously after requestProfileProxies. init must run first, and registerAudioConnectProcess
 * must come before messages arrive, because handleMessage drops everything but Bluetooth state
 * messages while no process is registered; every outcome goes through sendConnectResult and then
 * callbackConnectResult, which ends the attempt.
 */
package com.huawei.hilink.framework.fa.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.BluetoothAudioCastProcess;
import com.huawei.hilink.framework.fa.utils.BluetoothApiUtil;
import com.huawei.hilink.framework.fa.utils.PhoneUtils;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * 处理手机蓝牙连接时广播的manager类
 */
public class BluetoothAudioCastManager
{
    private static final String TAG = BluetoothAudioCastManager.class.getSimpleName();

    /**
     * Message codes handled on the handler thread: the state-change codes carry the new state in
     * arg1, and the timeout codes are posted with a delay and removed when the awaited event
     * arrives.
     */
    private static final int BOND_STATE_MSG = 1;

    private static final int A2DP_CONNECT_STATE_MSG = 2;

    private static final int HEADSET_CONNECT_STATE_MSG = 3;

    private static final int A2DP_PLAY_STATE_MSG = 4;

    private static final int BOND_TIMEOUT_MSG = 5;

    private static final int CONNECT_DEVICE_TIMEOUT_MSG = 6;

    private static final int BLUETOOTH_STATE_MSG = 7;

    private static final int BLUETOOTH_ENABLE_TIMEOUT_MSG = 8;

    private static final int A2DP_PLAY_TIMEOUT_MSG = 9;

    private static final int HEADSET_AUDIO_STATE_MSG = 10;

    private static final int HEADSET_AUDIO_TIMEOUT_MSG = 11;

    private static final int PROFILE_SERVICE_CONNECT_TIMEOUT_MSG = 12;

    /**
     * Only one result message is kept pending, because sendConnectResult removes an earlier one
     * before posting.
     */
    private static final int CONNECT_RESULT_MSG = 13;

    /**
     * Carries the profile id in arg1 and the proxy object in obj, filled in by serviceListener.
     */
    private static final int PROFILE_SERVICE_CONNECTED_MSG = 14;

    private static final int PROFILE_SERVICE_DISCONNECTED_MSG = 15;

    private static final int ALL_CONNECT_TIMEOUT_MSG = 16;

    /**
     * Values for connectState: isPaired sets NOT_PAIRED or PAIRED, isDeviceConnected sets
     * CONNECTED, and callbackConnectResult resets to NOT_PAIRED; NOT_PAIRED makes
     * handleProfileConnectSuccess report without waiting for audio.
     */
    private static final int STATE_NOT_PAIRED = 20;

    private static final int STATE_PAIRED = 21;

    private static final int STATE_CONNECTED = 22;

    /**
     * Result codes passed to connectProcess.connectResult: zero for success and negative values
     * for each failure cause; callbackConnectResult forwards only the codes listed in its switch.
     */
    public static final int CONNECT_SUCCESS = 0;

    public static final int ERROR_ADDRESS_INVALID = -1;

    public static final int ERROR_BOND_FAILED = -2;

    public static final int ERROR_CONNECT_DEVICE_FAILED = -3;

    public static final int ERROR_ENABLE_BLUETOOTH = -4;

    public static final int ERROR_INIT_FAIL = -5;

    public static final int ERROR_PROFILE_SERVICE_CONNECT_TIMEOUT = -6;

    public static final int ERROR_BLUETOOTH_NOT_ENABLE = -7;

    /**
     * Play result codes; failures always reach the process as PLAY_INVALID, whatever the info
     * carried.
     */
    public static final int PLAY_FAIL = -1;

    public static final int PLAY_INVALID = -2;

    public static final int PLAY_SUCCESS = 0;

    /**
     * First argument of connectProcess.profileConnectResult when a proxy arrives or is lost.
     */
    public static final int PROFILE_CONNECTED = 0;

    public static final int PROFILE_DISCONNECTED = -1;

    /**
     * Public 30-second value; the handler's own stage timeouts use DEVICE_CONNECT_TIMEOUT_DELAY,
     * which holds the same number of milliseconds.
     */
    public static final long CONNECT_DEVICE_TIMEOUT = 30 * 1000;

    private static final int PLAY_CODE_NONE = 0;

    /**
     * Written by connectA2dp and connectHeadset only when the current priority reads back as 0.
     */
    private static final int PRIORITY_VALUE = 100;

    /**
     * Delay for both BOND_TIMEOUT_MSG and CONNECT_DEVICE_TIMEOUT_MSG, 30000 ms.
     */
    private static final long DEVICE_CONNECT_TIMEOUT_DELAY = 30 * 1000;

    private static final long BLUETOOTH_ENABLE_TIMEOUT_DELAY = 8 * 1000;

    /**
     * Wait of 3000 ms after a profile connects while music or a call is already active, for the
     * play or audio state event to arrive.
     */
    private static final long AUDIO_STATE_CHECK_DELAY = 3 * 1000;

    /**
     * Wait of 5000 ms for the profile proxies after connectToAudioStart has requested them.
     */
    private static final long PROFILE_SERVICE_WAIT_DELAY = 5 * 1000;

    /**
     * Overall limit of 35000 ms; it is posted only when not already pending, so re-entering
     * connectToAudioStart or connectToDevice does not push it back.
     */
    private static final long ALL_CONNECT_TIMEOUT_DELAY = 35 * 1000;

    /**
     * 手机连接HILNIK设备标志，true:正在连接，false：未在连接
     */
    private boolean isConnecting;

    /**
     * 获取HFP/A2DP实体接口标志,true:已经调用接口，false：未调用接口
     */
    private boolean profileProxyRequested;

    /**
     * BluetoothA2dp 实体对象
     */
    private BluetoothA2dp a2dpProfile = null;

    /**
     * BluetoothHeadset 实体对象
     */
    private BluetoothHeadset headsetProfile = null;

    /**
     * 连接监听服务是否connect标志,true:已经connect，false：未connect
     */
    private boolean profileServiceConnected = false;

    /**
     * 音箱蓝牙地址值
     */
    private String audioBtAddress = null;

    /**
     * 连接的BluetoothDevice对象
     */
    private BluetoothDevice audioDevice;

    /**
     * {@link BluetoothAudioCastManager.BluetoothAudioConnectManagerHandler}
     */
    private BluetoothAudioConnectManagerHandler handler;

    /**
     * {@link Context}
     */
    private Context context;

    /**
     * {@link BluetoothAudioCastProcess}
     */
    private BluetoothAudioCastProcess connectProcess = null;

    /**
     * bt当前连接状态
     */
    private int connectState = STATE_NOT_PAIRED;

    /**
     * bt设备地址是否是随机地址
     */
    private boolean isRandomMacAddress;

    /**
     * A2DP获取实体成功后是否做setActiveDevice标志，true:setActive，false：未做
     */
    private boolean activeDeviceReset;

    /**
     * Set by connectA2dp and by A2DP connection events; isConnected reads it through
     * checkA2dpProfile.
     */
    private boolean a2dpConnected = false;

    /**
     * Starts true here and in init; connectHeadset sets it false only when it begins a headset
     * connection.
     */
    private boolean headsetConnected = true;

    /**
     * Monitor for the double-checked creation in getInstance.
     */
    private static final Object LOCK = new Object();

    /**
     * volatile so a thread that passes the unlocked null check sees a fully constructed instance.
     */
    private static volatile BluetoothAudioCastManager INSTANCE;

    /**
     * Assigned in init, so isPaired, isConnectedDevice and getDeviceByMac see null and return
     * false or null before init.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Compared against the UUIDs the device reports to decide whether A2DP is attempted, reset or
     * checked.
     */
    private static final ParcelUuid A2DP_UUID = ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB");

    /**
     * Compared against the device UUIDs to decide whether the headset profile is attempted, reset
     * or checked.
     */
    private static final ParcelUuid HEADSET_UUID = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");

    /**
     * 获取{@link BluetoothAudioCastManager}单例
     *
     * @return {@link BluetoothAudioCastManager}
     */
    public static BluetoothAudioCastManager getInstance() {
        // 双重判断和同步块，解决线程安全问题  
        if (null == INSTANCE)
        {
            synchronized (LOCK)
            {
                if (null == INSTANCE)
                {
                    INSTANCE = new BluetoothAudioCastManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设备连接的结果状态缓存实体信息
     */
    public static class ConnectResultInfo
    {
        /**
         * One of the public result codes; callbackConnectResult switches on it.
         */
        private int code;

        private String errorMsg;

        /**
         * Snapshot of isPhonePlaying taken when the info is built, forwarded only on success.
         */
        private boolean playing;

        /**
         * Stays 0, equal to PLAY_SUCCESS, when the builder does not set it, as with the address
         * errors; error results replace it with PLAY_INVALID anyway.
         */
        private int playResultCode;

        /**
         * Private so only the manager creates result instances.
         */
        private ConnectResultInfo()
        {
        }

        @Override
        public String toString() {
            return "ConnectResultInfo{" + "mConnectResultCode='" + code + '\'' + ", mConnectErrorMsg='" + errorMsg
                + '\'' + ", mPlayResultCode='" + playResultCode + '\'' + ", mIsPhonePlaying='" + playing + '\'' + '}';
        }
    }
    /**
     * 设备连接通知消息线程
     */
    public static class BluetoothAudioConnectThread extends HandlerThread
    {
        public BluetoothAudioConnectThread()
        {
            super("BluetoothAudioConnectThread");
        }

        /**
         * Starts a new thread per call; getLooper blocks until the thread has prepared its looper,
         * so the returned looper is ready for a handler.
         */
        private static Looper startAndGetLooper() {
            BluetoothAudioConnectThread thread = new BluetoothAudioConnectThread();
            thread.start();
            return thread.getLooper();
        }
    }
    /**
     * Forwards proxy arrival and loss to the handler so the proxy fields and flags are updated on
     * the handler thread, not on the callback thread.
     */
    private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.info(TAG, new Object[] {"onServiceConnected profile ", profile });
            // Before init creates the handler the proxy is not stored, only logged.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = PROFILE_SERVICE_CONNECTED_MSG;
                msg.arg1 = profile;
                msg.obj = proxy;
                handler.sendMessage(msg);
            } else {
                Log.warn(TAG, new Object[] {"onServiceConnected: mHandler is null " });
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.info(TAG, new Object[] {"onServiceDisconnected profile ", profile });
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = PROFILE_SERVICE_DISCONNECTED_MSG;
                msg.arg1 = profile;
                handler.sendMessage(msg);
            } else {
                Log.warn(TAG, new Object[] {"onServiceDisconnected: mHandler is null " });
            }
        }
    };

    /**
     * Reports whether uuid appears in uuidArray, skipping null entries; a null or empty array
     * matches only a null uuid. Example: a null array with a null uuid gives true, while an empty
     * array with A2DP_UUID runs no loop pass and gives false.
     */
    private static boolean isUuidPresent(ParcelUuid[] uuidArray, ParcelUuid uuid) {
        if ((uuidArray == null || uuidArray.length == 0) && uuid == null)
        {
            return true;
        }

        if (uuidArray == null)
        {
            Log.warn(true, TAG, new Object[] {"isUuidPresent uuidArray == null" });
            return false;
        }

        for (ParcelUuid uuidItem : uuidArray)
        {
            if (uuidItem == null)
            {
                continue;
            }

            if (uuidItem.equals(uuid))
            {
                return true;
            }
        }
        Log.warn(true, TAG, new Object[] {"isUuidPresent false" });
        return false;
    }

    /**
     * 音箱初始化
     *
     * @param context context
     */
    public void init(Context context) {
        // Resets every attempt flag so a new init starts with no connection in progress and
        // proxies not yet requested.
        Log.info(true, TAG, new Object[] {"BluetoothAudioCastManager init" });
        this.context = context;

        profileServiceConnected = false;
        profileProxyRequested = false;
        a2dpConnected = false;
        headsetConnected = true;
        isConnecting = false;
        isRandomMacAddress = false;
        activeDeviceReset = false;

        bluetoothAdapter = BluetoothApiUtil.getBluetoothAdapter();

        // quitSafely ends the previous thread once its messages that are already due have run, and
        // timeouts still pending on it are discarded with it.
        if (handler != null)
        {
            handler.getLooper().quitSafely();
        }
        // The handler must exist before requestProfileProxies, because serviceListener posts to it
        // and drops the proxies while it is null.
        handler = new BluetoothAudioConnectManagerHandler(this, BluetoothAudioConnectThread.startAndGetLooper());
        requestProfileProxies();
    }

    /**
     * 蓝牙开关状态改变
     */
    public void bluetoothEnableStateChanged(int state)
    {
        // Not filtered by device; sendMessageToHandler lets this code through even while no
        // address is set.
        sendMessageToHandler(BLUETOOTH_STATE_MSG, state);
    }

    /**
     * 连接状态改变
     */
    public void a2dpConnectStateChanged(int state, BluetoothDevice devicee)
    {
        // Events for any other device are dropped; isSameDevice compares the addresses with
        // String.equals, so letter case must match audioBtAddress.
        if (isSameDevice(devicee))
        {
            sendMessageToHandler(A2DP_CONNECT_STATE_MSG, state);
        }
        else
        {
            Log.warn(TAG, new Object[] {"a2dpConnectStateChanged !isSameDevice(device) return" });
        }
    }

    /**
     * A2DP播放状态改变
     *
     * @param state 当前a2dp播放状态
     */
    public void a2dpPlayStateChanged(int state, BluetoothDevice device)
    {
        if (isSameDevice(device))
        {
            sendMessageToHandler(A2DP_PLAY_STATE_MSG, state);
        }
        else
        {
            Log.warn(TAG, new Object[] {"a2dpPlayStateChanged !isSameDevice(device) return" });
        }
    }

    /**
     * 音频状态改变
     */
    public void headsetAudioStateChanged(int state, BluetoothDevice device)
    {
        if (isSameDevice(device))
        {
            sendMessageToHandler(HEADSET_AUDIO_STATE_MSG, state);
        }
        else
        {
            Log.warn(TAG, new Object[] {"headsetAudioStateChanged !isSameDevice(device) return" });
        }
    }

    /**
     * 连接状态改变
     */
    public void headsetConnectStateChanged(int state, BluetoothDevice device)
    {
        if (isSameDevice(device))
        {
            sendMessageToHandler(HEADSET_CONNECT_STATE_MSG, state);
        }
        else
        {
            Log.warn(TAG, new Object[] {"headsetConnectStateChanged !isSameDevice(device) return" });
        }
    }

    /**
     * 蓝牙绑定状态改变
     */
    public void bluetoothBondStateChanged(int state, BluetoothDevice device)
    {
        if (isSameDevice(device))
        {
            // Bond changes for the current device reach handleBondState on the handler thread.
            sendMessageToHandler(BOND_STATE_MSG, state);
        }
        else
        {
            Log.warn(TAG, new Object[] {"bluetoothBondStateChanged !isSameDevice(device) return" });
        }
    }

    /**
     * 设置工程中当前蓝牙地址值
     *
     * @param address address
     */
    public void setAudioBtAddress(String address) {
        // Sets only the address; audioDevice is left as it was.
        audioBtAddress = address;
    }

    /**
     * 清除所有消息并关闭Profile代理
     */
    public void clearAll()
    {
        if (handler != null)
        {
            // Passing null removes every pending message, including all timeouts and any
            // undelivered result.
            handler.removeCallbacksAndMessages(null);
        }

        BluetoothAdapter adapter = BluetoothApiUtil.getBluetoothAdapter();
        // Without an adapter the proxies stay open and still referenced.
        if (adapter == null)
        {
            Log.warn(true, TAG, new Object[] {"get adapter failed" });
            return;
        }

        if (a2dpProfile != null)
        {
            // The proxy is closed and the field cleared, so checkA2dpProfile then treats A2DP as
            // not connected.
            adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
            a2dpProfile = null;
        }
        if (headsetProfile != null)
        {
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
            headsetProfile = null;
        }
    }

    /**
     * 根据蓝牙地址连接音箱
     *
     * @param btAddress btAddress
     */
    public void connectToAudioStart(String btAddress) {
        Log.info(true, TAG, new Object[] {"connectToAudioStart..." });
        // Returns without sending any result, so the caller sees no outcome when no process is
        // registered or init has not run.
        if (TextUtils.isEmpty(btAddress) || connectProcess == null || handler == null)
        {
            Log.warn(true, TAG, new Object[] {"connectToAudioStart return" });
            return;
        }

        // Besides validating, this sets isConnecting, audioBtAddress and audioDevice; a non-null
        // info is an address or init error sent as the result.
        ConnectResultInfo info = checkBluetoothAddress2(btAddress);
        if (info != null)
        {
            sendConnectResult(info);
            return;
        }

        if (!handler.hasMessages(ALL_CONNECT_TIMEOUT_MSG))
        {
            handler.sendEmptyMessageDelayed(ALL_CONNECT_TIMEOUT_MSG, ALL_CONNECT_TIMEOUT_DELAY);
        }

        // With Bluetooth off the attempt pauses here; when STATE_ON arrives, handleBluetoothState
        // calls this method again because isConnecting is still true.
        if (!BluetoothApiUtil.isBluetoothEnabled())
        {
            Log.info(true, TAG, new Object[] {"connectToAudioStart bluetooth is not enable !" });
            // 蓝牙未打开，开始打开蓝牙超时计时并尝试打开蓝牙
            if (bluetoothAdapter != null)
            {
                // Re-arming restarts the 8-second enable limit on each pass, and it is removed
                // again on the pass that finds Bluetooth on.
                handler.removeMessages(BLUETOOTH_ENABLE_TIMEOUT_MSG);
                handler.sendEmptyMessageDelayed(BLUETOOTH_ENABLE_TIMEOUT_MSG, BLUETOOTH_ENABLE_TIMEOUT_DELAY);
                BluetoothApiUtil.reflectEnableNoAutoConnect();
            }
            return;
        }

        if (handler.hasMessages(BLUETOOTH_ENABLE_TIMEOUT_MSG))
        {
            handler.removeMessages(BLUETOOTH_ENABLE_TIMEOUT_MSG);
        }

        // Proxies not yet requested: request them and wait. handleProfileConnected re-enters once
        // both proxies exist, or the 5-second timeout re-enters if at least one arrived.
        if (!profileProxyRequested)
        {
            Log.info(TAG, new Object[] {"connectToAudioStart profile service is not connect !" });
            requestProfileProxies();
            handler.sendEmptyMessageDelayed(PROFILE_SERVICE_CONNECT_TIMEOUT_MSG, PROFILE_SERVICE_WAIT_DELAY);
            return;
        }

        // Three cases: an already paired device goes straight to profile connection, a pending
        // BOND_TIMEOUT_MSG means bonding is underway and the bond event is awaited, otherwise
        // bonding starts with a 30-second limit.
        if (BluetoothApiUtil.isPaired(audioDevice))
        {
            Log.info(TAG, new Object[] {CommonLibUtil.fuzzyData(audioBtAddress), " is paired !" });
            connectWhenProfileReady();
        }
        else if (handler.hasMessages(BOND_TIMEOUT_MSG))
        {
            Log.info(TAG, new Object[] {CommonLibUtil.fuzzyData(audioBtAddress), " is pairing !" });
        }
        else
        {
            connectProcess.startBond();
            handler.sendEmptyMessageDelayed(BOND_TIMEOUT_MSG, DEVICE_CONNECT_TIMEOUT_DELAY);
            // A random address is bonded over LE, any other address over BR/EDR.
            int transport =
                isRandomMacAddress ? BluetoothDevice.TRANSPORT_LE : BluetoothDevice.TRANSPORT_BREDR;
            Log.info(true, TAG, new Object[] {CommonLibUtil.fuzzyData(audioBtAddress), "bondDevice transport = ",
                transport });
            BluetoothApiUtil.bondDevice(btAddress, transport);
        }
    }

    /**
     * 断开与音箱的连接
     */
    public void disconnectToDevice() {
        Log.info(TAG, new Object[] {"disconnectToDevice()" });
        // Both methods look the device up from audioBtAddress rather than audioDevice, which
        // callbackConnectResult clears at the end of every attempt.
        disconnectA2dp();
        disconnectHeadset();
    }

    private void handleHeadsetConnectState(int headSetConnectState)
    {
        Log.info(true, TAG, new Object[] {"handleHeadSetConnectStateChange headSetConnectState: ", headSetConnectState });
        // CONNECTED during a call arms a 3-second wait for headset audio; CONNECTING is only
        // reported to the process; DISCONNECTED goes to the failure path.
        switch (headSetConnectState)
        {
            case BluetoothHeadset.STATE_CONNECTED:
                headsetConnected = true;
                if (PhoneUtils.isPhoneCalling(context))
                {
                    handler.removeMessages(HEADSET_AUDIO_TIMEOUT_MSG);
                    handler.sendEmptyMessageDelayed(HEADSET_AUDIO_TIMEOUT_MSG, AUDIO_STATE_CHECK_DELAY);
                }
                else
                {
                    Log.info(TAG, new Object[] {"BluetoothHeadset.STATE_CONNECTED !isCalling()" });
                }
                break;
            case BluetoothHeadset.STATE_CONNECTING:
                connectProcess.connectingDevice(BluetoothProfile.HEADSET);
                break;
            case BluetoothHeadset.STATE_DISCONNECTED:
                headsetConnected = false;
                handleProfileConnectFail();
                break;
            default:
                break;
        }

        // Runs for every state while headsetConnected is true, including CONNECTING when the flag
        // was left true; handleProfileConnectSuccess still reports only when isConnected holds.
        if (headsetConnected)
        {
            handleProfileConnectSuccess();
        }
    }

    private void handleHeadsetAudioState(int headSetAudioState)
    {
        Log.info(true, TAG, new Object[] {"handleHeadsetAudioStateChange audioState: ", headSetAudioState });
        // Either audio state cancels the pending audio timeout; the notify methods then report
        // only while A2DP counts as connected.
        switch (headSetAudioState)
        {
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                handler.removeMessages(HEADSET_AUDIO_TIMEOUT_MSG);
                notifyPlaySucceeded();
                break;
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                handler.removeMessages(HEADSET_AUDIO_TIMEOUT_MSG);
                notifyPlayFailed();
                break;
            default:
                break;
        }
    }

    private void handleBluetoothState(int bluetoothState) {
        Log.info(true, TAG, new Object[] {"handleBluetoothStateChange bluetoothState: ", bluetoothState });
        switch (bluetoothState)
        {
            // Turning Bluetooth off during an attempt ends it with ERROR_BLUETOOTH_NOT_ENABLE;
            // outside an attempt nothing is reported.
            case BluetoothAdapter.STATE_OFF:
                if (isConnecting)
                {
                    sendConnectResult(buildResultInfo(ERROR_BLUETOOTH_NOT_ENABLE, "bt not enable !", PLAY_INVALID));
                }
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                break;
            // Also the point where the paused connectToAudioStart resumes; with no attempt
            // running, this only requests proxies if they were not yet requested.
            case BluetoothAdapter.STATE_ON:
                if (isConnecting)
                {
                    // 只有蓝牙变为ON状态，才会去调用蓝牙
                    connectToAudioStart(audioBtAddress);
                }
                else if (!profileProxyRequested)
                {
                    requestProfileProxies();
                }
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
            default:
                break;
        }
    }

    private void handleA2dpConnectState(int a2dpConnectState)
    {
        Log.info(true, TAG, new Object[] {"handleA2dpConnectStateChange a2dpConnectState: ", a2dpConnectState });
        // CONNECTED while music is active arms a 3-second wait for A2DP playback; DISCONNECTED
        // clears the flag and goes to the failure path.
        switch (a2dpConnectState)
        {
            case BluetoothA2dp.STATE_CONNECTED:
                a2dpConnected = true;
                if (isAudioPlaying2())
                {
                    handler.removeMessages(A2DP_PLAY_TIMEOUT_MSG);
                    handler.sendEmptyMessageDelayed(A2DP_PLAY_TIMEOUT_MSG, AUDIO_STATE_CHECK_DELAY);
                }
                else
                {
                    Log.info(TAG, new Object[] {"BluetoothA2dp.STATE_CONNECTED !isAudioPlaying()" });
                }
                break;
            case BluetoothA2dp.STATE_CONNECTING:
                connectProcess.connectingDevice(BluetoothProfile.A2DP);
                break;
            case BluetoothA2dp.STATE_DISCONNECTED:
                a2dpConnected = false;
                handleProfileConnectFail();
                break;
            case BluetoothA2dp.STATE_DISCONNECTING:
                //业务暂无需处理此种状态
                break;
            default:
                Log.warn(TAG, new Object[] {"Unknown a2dpConnectState: ", a2dpConnectState });
                break;
        }

        // Checked after the switch, so a state other than DISCONNECTED with the flag already true
        // also re-checks success.
        if (a2dpConnected)
        {
            handleProfileConnectSuccess();
        }
    }

    private void handleA2dpPlayState(int a2dpPlayState) {
        Log.info(true, TAG, new Object[] {"handleA2dpPlayStateChange a2dpPlayState: ", a2dpPlayState });
        // Both play states cancel the play timeout; playing reports PLAY_SUCCESS and not playing
        // reports PLAY_FAIL, each only while connected.
        switch (a2dpPlayState)
        {
            case BluetoothA2dp.STATE_PLAYING:
                handler.removeMessages(A2DP_PLAY_TIMEOUT_MSG);
                notifyPlaySucceeded();
                break;
            case BluetoothA2dp.STATE_NOT_PLAYING:
                handler.removeMessages(A2DP_PLAY_TIMEOUT_MSG);
                notifyPlayFailed();
                break;
            default:
                Log.warn(TAG, new Object[] {"Unknown a2dpPlayState: ", a2dpPlayState });
                break;
        }
    }

    private void handleBondState(int bondState)
    {
        Log.info(true, TAG, new Object[] {"handleBondStateChange bondState: ", bondState });
        switch (bondState)
        {
            // BONDED during an attempt swaps the bond limit for a 30-second device connect limit,
            // unless such a limit is already pending. BOND_NONE ends the attempt and cancels the
            // timeouts without posting a result; the process learns of it through bondNone.
            case BluetoothDevice.BOND_BONDING:
                connectProcess.bonding();
                break;
            case BluetoothDevice.BOND_BONDED:
                connectProcess.bondSuccess();
                if (isConnecting)
                {
                    handler.removeMessages(BOND_TIMEOUT_MSG);
                    if (!handler.hasMessages(CONNECT_DEVICE_TIMEOUT_MSG))
                    {
                        handler.sendEmptyMessageDelayed(CONNECT_DEVICE_TIMEOUT_MSG, DEVICE_CONNECT_TIMEOUT_DELAY);
                    }
                    else
                    {
                        Log.info(TAG, new Object[] {"handleBondStateChange this pairing success is invalid" });
                    }
                }
                break;
            case BluetoothDevice.BOND_NONE:
                Log.warn(TAG, new Object[] {"BOND_NONE" });
                connectProcess.bondNone();
                isConnecting = false;
                removeTimeoutMessages();
                break;
            default:
                Log.warn(TAG, new Object[] {"Unknown bondState: ", bondState });
                break;
        }
    }

    /**
     * 判断设备Profile是否已连接
     *
     * @return boolean
     */
    private boolean isConnected()
    {
        // Only the A2DP flag and proxy decide the answer; the headset state is passed along but
        // does not change the result.
        return checkA2dpProfile(a2dpConnected, headsetConnected);
    }

    /**
     * 连接音箱设备的A2DP和耳机Profile，并开始整体连接超时计时
     */
    public void connectToDevice()
    {
        Log.info(true, TAG, new Object[] {"connectToDevice()" });

        if (handler == null)
        {
            Log.warn(true, TAG, new Object[] {"connectToDevice mHandler is null !" });
            return;
        }

        // Posted here as well as in connectToAudioStart, so a caller entering at this method still
        // gets the overall limit.
        if (!handler.hasMessages(ALL_CONNECT_TIMEOUT_MSG))
        {
            handler.sendEmptyMessageDelayed(ALL_CONNECT_TIMEOUT_MSG, ALL_CONNECT_TIMEOUT_DELAY);
        }

        if (audioDevice == null)
        {
            Log.warn(true, TAG, new Object[] {"connectToDevice mAudioDevice == null return" });
            return;
        }

        // Marked as connecting before the profile calls, so connection events that arrive
        // meanwhile are handled as part of this attempt.
        isConnecting = true;

        // The cached UUID list is read once and shared by both profile steps. A2DP goes first
        // because connectA2dp restarts CONNECT_DEVICE_TIMEOUT_MSG and connectHeadset only arms it
        // when none is pending, so a single limit covers both.
        ParcelUuid[] uuids = audioDevice.getUuids();
        connectA2dp(uuids);
        connectHeadset(uuids);
    }

    private void connectWhenProfileReady()
    {
        // profileServiceConnected turns true when either proxy arrives, so this only fails when
        // none has arrived or one was lost.
        if (!profileServiceConnected)
        {
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = ERROR_INIT_FAIL;
            info.errorMsg = "Profile service is not connected !";
            sendConnectResult(info);
            Log.info(TAG, new Object[] {"service is not connected !" });
            return;
        }

        // connectToDevice sets the flags at once for profiles already connected, so the
        // isConnected check right after it sees the current A2DP state.
        connectToDevice();

        if (isConnected())
        {
            //设备已经与手机连接A2DP和携带一个连接时，直接回调成功
            callbackAlreadyConnected();
        }
    }

    /**
     * Removes the stage and overall limits; the audio timeouts and
     * PROFILE_SERVICE_CONNECT_TIMEOUT_MSG are left pending.
     */
    private void removeTimeoutMessages()
    {
        handler.removeMessages(CONNECT_DEVICE_TIMEOUT_MSG);
        handler.removeMessages(BOND_TIMEOUT_MSG);
        handler.removeMessages(BLUETOOTH_ENABLE_TIMEOUT_MSG);
        handler.removeMessages(ALL_CONNECT_TIMEOUT_MSG);
    }

    /**
     * Returns the a2dp argument, forced to false while no A2DP proxy is held; the headset argument
     * does not enter the result.
     */
    private boolean checkA2dpProfile(boolean a2dp, boolean headset)
    {
        if (a2dpProfile == null)
        {
            Log.warn(true, TAG, new Object[] {"mA2dpProfile == null" });
            a2dp = false;
        }

        return (a2dp);
    }

    /**
     * Reports success with PLAY_SUCCESS only while connected; otherwise it logs and sends nothing,
     * so the attempt continues until another event or a timeout.
     */
    private void notifyPlaySucceeded()
    {
        boolean isConnected = isConnected();
        if (isConnected)
        {
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = CONNECT_SUCCESS;
            info.playResultCode = PLAY_SUCCESS;
            info.playing = isPhonePlaying();
            sendConnectResult(info);
        }
        else
        {
            Log.info(TAG, new Object[] {
                "playSuccess mIsConnecting: ", isConnecting, "  isConnected:", isConnected });
        }
    }
    /**
     * Same as notifyPlaySucceeded, except that the report carries PLAY_FAIL.
     */
    private void notifyPlayFailed()
    {
        boolean isConnected = isConnected();
        if (isConnected)
        {
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = CONNECT_SUCCESS;
            info.playResultCode = PLAY_FAIL;
            info.playing = isPhonePlaying();
            sendConnectResult(info);
        }
        else
        {
            Log.info(TAG, new Object[] {
                "playSuccess mIsConnecting: ", isConnecting, "  isConnected:", isConnected });
        }
    }

    private void handleProfileConnectSuccess()
    {
        Log.info(TAG, new Object[] {"parseProfileConnectResult()" });
        boolean isConnected = isConnected();
        if (isConnected)
        {
            // Connection is reached, so the device connect limit is cancelled before deciding on
            // the play result.
            handler.removeMessages(CONNECT_DEVICE_TIMEOUT_MSG);
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = CONNECT_SUCCESS;
            info.playing = isPhonePlaying();
            // Reports at once when nothing is playing or the device started unpaired; otherwise
            // waits if an audio timeout is pending. Example: a paired device with music on, A2DP
            // CONNECTED arms A2DP_PLAY_TIMEOUT_MSG first, so no result here; STATE_PLAYING within
            // 3 s sends PLAY_SUCCESS and the timeout otherwise sends PLAY_FAIL.
            if (!isPhonePlaying() || (connectState == STATE_NOT_PAIRED))
            {
                info.playResultCode = PLAY_SUCCESS;
                sendConnectResult(info);
            }
            else if (!handler.hasMessages(A2DP_PLAY_TIMEOUT_MSG)
                && (!handler.hasMessages(HEADSET_AUDIO_TIMEOUT_MSG)))
            {
                info.playResultCode = PLAY_SUCCESS;
                sendConnectResult(info);
            }
        }
    }

    private void handleProfileConnectFail()
    {
        Log.info(TAG, new Object[] {"parseProfileConnectFailResult() mIsConnecting = ", isConnecting });
        // A disconnect during an attempt is not reported here; the attempt ends by a timeout or a
        // later event instead.
        if (isConnecting)
        {
            Log.warn(TAG, new Object[] {"parseProfileConnectFailResult() mIsConnecting return" });
            return;
        }

        boolean hasHeadsetProfile = false;
        boolean hasA2dpProfile = false;
        if (headsetProfile != null)
        {
            hasHeadsetProfile = headsetConnected;
        }
        if (a2dpProfile != null)
        {
            hasA2dpProfile = a2dpConnected;
        }

        // 有A2DP实体时只看A2DP连接状态，否则看耳机连接状态
        boolean isProfileFail = a2dpProfile != null ? !hasA2dpProfile : !hasHeadsetProfile;
        if (isProfileFail)
        {
            Log.info(TAG, new Object[] {"parseProfileConnectFailResult() sendMessageConnectResultToHandler ERROR_INIT_FAIL" });
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = ERROR_INIT_FAIL;
            info.playing = isPhonePlaying();
            info.playResultCode = PLAY_INVALID;
            sendConnectResult(info);
        }
    }

    /**
     * 注册 BluetoothAudioCastProcess
     * 
     * @param process
     *            BluetoothAudioCastProcess
     */
    public void registerAudioConnectProcess(BluetoothAudioCastProcess process)
    {
        // A null process is ignored and any earlier registration stays in place.
        if (process != null)
        {
            connectProcess = process;
        }
        else
        {
            Log.warn(TAG, new Object[] {"registerIaudioConnectProcess iProcess is null !" });
        }
    }

    /**
     * 更新连接设备标志信息
     */
    public void resetBluetoothDevice(BluetoothDevice device)
    {
        Log.info(TAG, new Object[] {"resetBluetoothDevice()" });
        if (device == null)
        {
            Log.warn(true, TAG, new Object[] {"resetBluetoothDevice device == null" });
            return;
        }
        // Sets both the address used for event filtering and the device used for connecting.
        audioBtAddress = device.getAddress();
        this.audioDevice = device;
    }

    /**
     * 判断是否为当前音箱设备
     * 
     * @param device device
     * @return true：是当前设备。false：不是当前设备。
     */
    public boolean isSameDevice(BluetoothDevice device)
    {
        // A null device, or no address set yet, never counts as the current device.
        if (device != null)
        {
            String audioTmpBtAddress = device.getAddress();
            return audioBtAddress != null && audioBtAddress.equals(audioTmpBtAddress);
        }
        return false;
    }

    private boolean resetActiveDevice()
    {
        boolean audioOutToBluetooth = BluetoothApiUtil.isAudioOutToBluetooth(context);
        boolean isSetA2dpActive = false;
        boolean isSetHeadsetActive = false;
        // With no Bluetooth audio output the active device is first cleared and then set; with
        // output already on Bluetooth it is set directly. A profile missing from the device UUIDs
        // counts as not set.
        if (!audioOutToBluetooth)
        {
            // 无蓝牙音频在播放时，必须重新setActive
            Log.info(true, TAG, new Object[] {"resetActiveDevice audio is not out to bt,need to reset active!" });
            if (!isUuidSupported(audioDevice, A2DP_UUID)) {
                isSetA2dpActive = false;
            } else {
                isSetA2dpActive = activeProfile(BluetoothProfile.A2DP, true);
            }

            if (!isUuidSupported(audioDevice, HEADSET_UUID)) {
                isSetHeadsetActive = false;
            } else {
                isSetHeadsetActive = activeProfile(BluetoothProfile.HEADSET, true);
            }
        }
        else
        {
            if (isUuidSupported(audioDevice, A2DP_UUID)) {
                isSetA2dpActive = activeProfile(BluetoothProfile.A2DP, false);
            }
            if (isUuidSupported(audioDevice, HEADSET_UUID)) {
                isSetHeadsetActive = activeProfile(BluetoothProfile.HEADSET, false);
            }
        }

        // Recorded after an A2DP success alone, so isDeviceConnected skips further resets even
        // when the headset reset failed.
        if (isSetA2dpActive)
        {
            activeDeviceReset = true;
        }

        // True only when both profiles were set. Example: a device without HEADSET_UUID gives
        // false, and callbackAlreadyConnected then reports PLAY_INVALID.
        return isSetA2dpActive && isSetHeadsetActive;
    }

    /**
     * Sets audioDevice active on one profile, clearing the active device first when isSetNullPre
     * is true. A missing proxy counts as success, so an absent profile does not fail the reset; an
     * unknown profile id gives false.
     */
    private boolean activeProfile(int profile, boolean isSetNullPre) {
        Log.info(true, TAG, new Object[] {"activeProfile profile = ", profile, " isSetNullPre = ", isSetNullPre });
        boolean isActiveSuccess = false;
        switch (profile)
        {
            case BluetoothProfile.A2DP:
                if (a2dpProfile != null)
                {
                    if (isSetNullPre)
                    {
                        BluetoothApiUtil.reflectA2dpSetActiveDevice(a2dpProfile, null);
                    }
                    isActiveSuccess = BluetoothApiUtil.reflectA2dpSetActiveDevice(a2dpProfile, audioDevice);
                }
                else
                {
                    isActiveSuccess = true;
                }
                break;
            case BluetoothProfile.HEADSET:
                if (headsetProfile != null)
                {
                    if (isSetNullPre)
                    {
                        BluetoothApiUtil.reflectHeadsetSetActiveDevice(headsetProfile, null);
                    }
                    isActiveSuccess = BluetoothApiUtil.reflectHeadsetSetActiveDevice(headsetProfile, audioDevice);
                }
                else
                {
                    isActiveSuccess = true;
                }
                break;
            default:
                break;
        }
        Log.info(true, TAG, new Object[] {"activeProfile isActiveSuccess = ", isActiveSuccess });
        return isActiveSuccess;
    }

    private void callbackAlreadyConnected()
    {
        ConnectResultInfo info = new ConnectResultInfo();
        info.playing = isPhonePlaying();
        // Cleared before the reset so that resetActiveDevice records the outcome of this reset
        // alone.
        activeDeviceReset = false;
        boolean isReset = resetActiveDevice();
        Log.info(TAG, new Object[] { "callbackAlreadyConnect isPlaying = ", info.playing, " isReset = ", isReset });
        // PLAY_SUCCESS needs both active audio and a full reset of both profiles; every other case
        // is PLAY_INVALID while the connection is still reported as a success.
        if (info.playing && isReset)
        {
            info.playResultCode = PLAY_SUCCESS;
        }
        else
        {
            info.playResultCode = PLAY_INVALID;
        }

        info.code = CONNECT_SUCCESS;
        sendConnectResult(info);
    }

    private void callbackConnectResult(ConnectResultInfo resultInfo)
    {
        // The attempt is ended and its limits removed before any guard, so a result that is
        // dropped below still stops the attempt.
        isConnecting = false;
        audioDevice = null;
        removeTimeoutMessages();
        if (audioBtAddress == null)
        {
            Log.warn(TAG, new Object[] {"callbackConnectResult mAudioBtAddress is null !" });
            return;
        }

        if (connectProcess == null)
        {
            Log.warn(TAG, new Object[] {"callbackConnectResult mIaudioConnectProcess is null ! mAudioBtAddress = null" });
            return;
        }

        if (resultInfo == null)
        {
            Log.warn(TAG, new Object[] {"callbackConnectResult resultInfo is null ! mAudioBtAddress = null" });
            return;
        }

        int connectResult = resultInfo.code;
        boolean isPlaying = resultInfo.playing;
        switch (connectResult)
        {
            // Success forwards the stored play code and the playing snapshot taken when the info
            // was built.
            case CONNECT_SUCCESS:
                Log.info(TAG, new Object[] {"callbackConnectResult connectResult = ", connectResult, " mPlayResultCode = ",
                    resultInfo.playResultCode, " isPlaying = ", isPlaying, " mConnectErrorMsg = ",
                    resultInfo.errorMsg });
                // 连接成功
                connectProcess.connectResult(connectResult, resultInfo.playResultCode, isPlaying, resultInfo.errorMsg);
                break;

            // Every failure is forwarded with PLAY_INVALID and a fresh isPhonePlaying reading,
            // whatever the info carried.
            case ERROR_BOND_FAILED:
            case ERROR_CONNECT_DEVICE_FAILED:
            case ERROR_INIT_FAIL:
            case ERROR_ADDRESS_INVALID:
            case ERROR_ENABLE_BLUETOOTH:
            case ERROR_PROFILE_SERVICE_CONNECT_TIMEOUT:
            case ERROR_BLUETOOTH_NOT_ENABLE:
                Log.info(TAG, new Object[] {"callbackConnectResult connectResult fail = ", connectResult,
                    " mPlayResultCode = ", PLAY_INVALID, " isPlaying = ", isPhonePlaying(),
                    " mConnectErrorMsg = ", resultInfo.errorMsg });
                // 异常，连接失败
                connectProcess.connectResult(connectResult, PLAY_INVALID, isPhonePlaying(), resultInfo.errorMsg);
                break;

            default:
                break;
        }

        // Reset for the next attempt, which is reached only when none of the guards above
        // returned.
        connectState = STATE_NOT_PAIRED;
    }

    /**
     * 发送连接结果到handler
     */
    private void sendConnectResult(ConnectResultInfo info) {
        if (handler == null)
        {
            // Without a handler no result can be delivered, so the attempt is just marked as over.
            isConnecting = false;
            Log.error(TAG, new Object[] {"sendMessageConnectResultToHandler: mHandler is null " });
            return;
        }

        Message message = handler.obtainMessage();
        message.what = CONNECT_RESULT_MSG;
        message.obj = info;
        // Replaces any undelivered result. Example: a timeout result and a success posted before
        // the handler runs leave only the success to be delivered.
        handler.removeMessages(CONNECT_RESULT_MSG);
        handler.sendMessage(message);
    }

    /**
     * disconnect
     */
    private void disconnectA2dp()
    {
        // Disconnects only when the profile reports STATE_CONNECTED; a device in any other state
        // is left alone.
        BluetoothDevice device = getDeviceByMac(audioBtAddress);
        if (a2dpProfile != null && device != null)
        {
            // 连接状态
            int connectionState = a2dpProfile.getConnectionState(device);
            if (connectionState == BluetoothProfile.STATE_CONNECTED)
            {
                Log.info(TAG, new Object[] {"reflectA2dpDisconnect" });
                BluetoothApiUtil.reflectA2dpDisconnect(a2dpProfile, device);
            }
        }
        else
        {
            Log.info(TAG, new Object[] {"this phone is not support a2dp !" });
        }
    }

    private void disconnectHeadset()
    {
        // Mirrors disconnectA2dp for the headset proxy.
        BluetoothDevice device = getDeviceByMac(audioBtAddress);
        if (headsetProfile != null && device != null)
        {
            // 连接状态
            int connectionState = headsetProfile.getConnectionState(device);
            if (connectionState == BluetoothProfile.STATE_CONNECTED)
            {
                Log.info(TAG, new Object[] {"reflectHeadsetDisconnect" });
                BluetoothApiUtil.reflectHeadsetDisconnect(headsetProfile, device);
            }
        }
        else
        {
            Log.info(TAG, new Object[] {"this phone or device is not support headset !" });
        }
    }

    /**
     * 判断手机是否正在播放音频或通话
     *
     * @return true：正在播放或通话
     */
    public boolean isPhonePlaying() {
        // True while music is active or a call is in progress; used as the playing flag of every
        // result.
        return isAudioPlaying2() || PhoneUtils.isPhoneCalling(context);
    }

    private boolean isAudioPlaying2()
    {
        // Before init there is no context, so playback counts as inactive.
        if (context == null)
        {
            Log.warn(true, TAG, new Object[] {"isAudioPlaying return" });
            return false;
        }

        // Uses AudioManager.isMusicActive, so only music stream activity counts as playing.
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        if (systemService instanceof AudioManager) {
            AudioManager audioManager = (AudioManager) systemService;
            return audioManager.isMusicActive();
        }
        else
        {
            Log.warn(true, TAG, new Object[] {"systemService is not instance of AudioManager !" });
        }
        return false;
    }

    private void requestProfileProxies()
    {
        // Proxies arrive later through serviceListener; the flag is set once both requests are
        // issued, not when proxies arrive, and handleProfileDisconnected clears it.
        BluetoothAdapter adapter = BluetoothApiUtil.getBluetoothAdapter();
        if (adapter == null)
        {
            Log.warn(true, TAG, new Object[] {"get adapter failed" });
            return;
        }

        if (serviceListener == null)
        {
            Log.error(true, TAG, new Object[] {"mServiceListener is null !" });
            return;
        }
        adapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
        adapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
        profileProxyRequested = true;
    }


    private ConnectResultInfo buildResultInfo(int resultCode, String errorMsg, int playCode)
    {
        ConnectResultInfo info = new ConnectResultInfo();
        info.code = resultCode;
        info.errorMsg = errorMsg;
        info.playResultCode = playCode;
        // The playing flag is read when the info is built, not when it is delivered.
        info.playing = isPhonePlaying();

        return info;
    }

    /**
     * 判断设备是否已绑定
     *
     * @param btAddress macAddress
     * @return true：已绑定。false：未绑定。
     */
    public boolean isPaired(String btAddress)
    {
        // Besides answering, this stores the device in audioDevice and sets connectState, which
        // later decides whether handleProfileConnectSuccess waits for audio.
        if (TextUtils.isEmpty(btAddress))
        {
            Log.warn(true, TAG, new Object[] {"isShowConnectingView TextUtils.isEmpty(macAddress)" });
            return false;
        }
        if (bluetoothAdapter == null)
        {
            Log.warn(true, TAG, new Object[] {"isShowConnectingView mBluetoothAdapter == null" });
            return false;
        }
        BluetoothDevice device;
        try
        {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // reported as not paired.
            device = bluetoothAdapter.getRemoteDevice(btAddress);
        }
        catch (IllegalArgumentException e)
        {
            Log.error(true, TAG, new Object[] {"isShowConnectingView fail" });
            return false;
        }
        if (device == null)
        {
            Log.warn(true, TAG, new Object[] {"isShowConnectingView device is null !" });
            return false;
        }
        audioDevice = device;
        boolean isPaired = BluetoothApiUtil.isPaired(audioDevice);

        if (isPaired)
        {
            connectState = STATE_PAIRED;
        }
        else
        {
            connectState = STATE_NOT_PAIRED;
        }

        return isPaired;
    }

    /**
     * 判断设备是否已连接
     *
     * @param btAddress btAddress
     * @return true已连接,false未连接
     */
    public boolean isConnectedDevice(String btAddress)
    {
        // An empty address passes this check but makes getRemoteDevice throw, which also gives
        // false.
        if (btAddress == null)
        {
            Log.warn(true, TAG, new Object[] {"isConnectedDevice btAddress is null !" });
            return false;
        }
        if (bluetoothAdapter == null)
        {
            Log.warn(true, TAG, new Object[] {"isConnectedDevice mBluetoothAdapter == null" });
            return false;
        }

        BluetoothDevice device;
        try
        {
            device = bluetoothAdapter.getRemoteDevice(btAddress);
        }
        catch (IllegalArgumentException e)
        {
            Log.error(true, TAG, new Object[] {"isConnectedDevice fail" });
            return false;
        }

        return isDeviceConnected(device);
    }

    private boolean isDeviceConnected(BluetoothDevice device)
    {
        // These locals shadow the fields and start true, so a profile whose proxy is missing or
        // that the device does not advertise counts as connected.
        boolean a2dpConnected = true;
        boolean headsetConnected = true;

        if (device == null)
        {
            Log.info(true, TAG, new Object[] {"isConnectedDevice device is null !" });
            return false;
        }

        if (!BluetoothApiUtil.isPaired(device))
        {
            Log.info(true, TAG, new Object[] {"isConnectedDevice btAddress is not paired !" });
            return false;
        }

        if (!profileServiceConnected)
        {
            Log.info(true, TAG, new Object[] {"isConnectedDevice profile service is not connected !" });
            return false;
        }
        // With neither proxy held there is nothing to check, so the device counts as not
        // connected.
        boolean isProfileNone = headsetProfile == null && a2dpProfile == null;
        if (isProfileNone) {
            Log.warn(true, TAG, new Object[] {"isConnectedDevice() Profile null false" });
            return false;
        }

        if (a2dpProfile != null && isUuidSupported(device, A2DP_UUID))
        {
            // 连接状态
            a2dpConnected = a2dpProfile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED;
        }
        else
        {
            Log.info(true, TAG, new Object[] {"isConnectedDevice this phone or device is not support a2dp !" });
        }

        if (headsetProfile != null && isUuidSupported(device, HEADSET_UUID))
        {
            // 连接状态
            headsetConnected = headsetProfile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED;
        }
        else
        {
            Log.info(true, TAG, new Object[] {"isConnectedDevice this phone or device is not support headset !" });
        }

        // Example: with the A2DP proxy held but the device lacking A2DP_UUID, the local flag stays
        // true and the device counts as connected; with no A2DP proxy at all the result is false.
        if (!checkA2dpProfile(a2dpConnected, headsetConnected))
        {
            Log.info(true, TAG, new Object[] {"isConnectedDevice profile is not connected !" });
            return false;
        }

        // A positive answer also selects this device and, once per reset cycle, makes it the
        // active audio device; connectState CONNECTED means a later success check waits for audio
        // while the phone plays.
        this.audioDevice = device;
        if (!activeDeviceReset)
        {
            Log.info(true, TAG, new Object[] {"isConnectedDevice resetActiveDevice()" });
            resetActiveDevice();
        }
        connectState = STATE_CONNECTED;
        return true;
    }

    private boolean isUuidSupported(BluetoothDevice device,
        ParcelUuid uuid)
    {
        ParcelUuid[] uuids;
        boolean supported = false;
        // A null device or a device without cached UUIDs counts as not supporting the profile.
        if (device != null)
        {
            uuids = device.getUuids();
            if (uuids != null)
            {
                supported = isUuidPresent(uuids, uuid);
            }
        }
        Log.info(TAG, new Object[] { "isSupportResult = ", supported});
        return supported;
    }

    private void connectA2dp(ParcelUuid[] cacheUuids)
    {
        // Support is judged from the UUID array passed in; a missing proxy or missing UUID leaves
        // a2dpConnected unchanged.
        boolean isSupport = isUuidPresent(cacheUuids, A2DP_UUID);

        if (a2dpProfile == null || !isSupport)
        {
            Log.info(true, TAG, new Object[] {"this phone is not support a2dp !" });
            return;
        }

        // 连接状态
        int connectionState = a2dpProfile.getConnectionState(audioDevice);
        if (connectionState != BluetoothProfile.STATE_CONNECTED)
        {
            // A priority of 0 is raised to PRIORITY_VALUE before connecting; any other priority is
            // left as it is.
            if (BluetoothApiUtil.reflectA2dpGetPriority(a2dpProfile, audioDevice) == 0)
            {
                BluetoothApiUtil.reflectA2dpSetPriority(a2dpProfile, audioDevice, PRIORITY_VALUE);
            }
            // Cleared so that only the later STATE_CONNECTED event marks A2DP as connected.
            a2dpConnected = false;
            Log.info(TAG, new Object[] {"mA2dpProfile is not connected !" });
            BluetoothApiUtil.reflectA2dpConnect(a2dpProfile, audioDevice);
            // Restarts the 30-second device connect limit on every A2DP connection start.
            handler.removeMessages(CONNECT_DEVICE_TIMEOUT_MSG);
            handler.sendEmptyMessageDelayed(CONNECT_DEVICE_TIMEOUT_MSG, DEVICE_CONNECT_TIMEOUT_DELAY);
            connectProcess.startConnectDevice(BluetoothProfile.A2DP);
        }
        else
        {
            // Already connected: the flag is set so that connectWhenProfileReady can report at
            // once.
            a2dpConnected = true;
            Log.info(TAG, new Object[] {"mA2dpProfile is connected !" });
        }
    }

    private void connectHeadset(ParcelUuid[] cacheUuids)
    {
        // Same checks as connectA2dp; a missing proxy or UUID leaves headsetConnected as it was.
        boolean isSupport = isUuidPresent(cacheUuids, HEADSET_UUID);

        if (headsetProfile == null || !isSupport)
        {
            Log.info(true, TAG, new Object[] {"this phone or device is not support headset !" });
            return;
        }

        // 连接状态
        int connectionState = headsetProfile.getConnectionState(audioDevice);
        if (connectionState != BluetoothProfile.STATE_CONNECTED)
        {
            if (BluetoothApiUtil.reflectHeadsetGetPriority(headsetProfile, audioDevice) == 0)
            {
                BluetoothApiUtil.reflectHeadsetSetPriority(headsetProfile, audioDevice, PRIORITY_VALUE);
            }
            headsetConnected = false;
            Log.info(TAG, new Object[] {"mHeadsetProfile is not connected !" });
            BluetoothApiUtil.reflectHeadsetConnect(headsetProfile, audioDevice);
            connectProcess.startConnectDevice(BluetoothProfile.HEADSET);
            // Does not restart a limit that connectA2dp already armed, so both profiles share one
            // deadline.
            if (!handler.hasMessages(CONNECT_DEVICE_TIMEOUT_MSG))
            {
                handler.sendEmptyMessageDelayed(CONNECT_DEVICE_TIMEOUT_MSG, DEVICE_CONNECT_TIMEOUT_DELAY);
            }
        }
        else
        {
            headsetConnected = true;
            Log.info(TAG, new Object[] {"mHeadsetProfile is connected !" });
        }
    }

    private void handleConnectTimeout(Message msg) {
        // Each stage limit ends the attempt with its own error code and PLAY_INVALID, except the
        // profile-service wait.
        switch (msg.what)
        {
            case BOND_TIMEOUT_MSG:
                sendConnectResult(buildResultInfo(ERROR_BOND_FAILED, "bond timeout !", PLAY_INVALID));
                break;
            case CONNECT_DEVICE_TIMEOUT_MSG:
                sendConnectResult(buildResultInfo(ERROR_CONNECT_DEVICE_FAILED, "connect device timeout !",
                    PLAY_INVALID));
                break;
            case PROFILE_SERVICE_CONNECT_TIMEOUT_MSG:
                Log.info(TAG, new Object[] {"MESSAGE_PROFILE_SERVICE_CONNECT_TIMEOUT" });
                // If at least one proxy arrived, the attempt resumes instead of failing;
                // connectToAudioStart then passes its proxy check because the request flag is set.
                if (a2dpProfile == null && headsetProfile == null)
                {
                    sendConnectResult(buildResultInfo(ERROR_PROFILE_SERVICE_CONNECT_TIMEOUT, "service connect timeout",
                        PLAY_INVALID));
                }
                else
                {
                    // 有一个service已经连接，继续执行连接流程
                    connectToAudioStart(audioBtAddress);
                }

                break;
            case BLUETOOTH_ENABLE_TIMEOUT_MSG:
                sendConnectResult(buildResultInfo(ERROR_ENABLE_BLUETOOTH, "bt enable timeout !", PLAY_INVALID));
                break;
            // The overall limit reports ERROR_PROFILE_SERVICE_CONNECT_TIMEOUT with its own message
            // text.
            case ALL_CONNECT_TIMEOUT_MSG:
                sendConnectResult(buildResultInfo(ERROR_PROFILE_SERVICE_CONNECT_TIMEOUT, "all connect process timeout !",
                    PLAY_INVALID));
                break;
            default:
                break;
        }
    }

    private void handleAudioTimeout(Message msg) {
        // An audio wait that expires still counts as a connection success but carries PLAY_FAIL.
        switch (msg.what)
        {
            case HEADSET_AUDIO_TIMEOUT_MSG:
                sendConnectResult(buildResultInfo(CONNECT_SUCCESS, "headset audio timeout", PLAY_FAIL));
                break;
            case A2DP_PLAY_TIMEOUT_MSG:
                sendConnectResult(buildResultInfo(CONNECT_SUCCESS, "a2dp play timeout", PLAY_FAIL));
                break;
            default:
                break;
        }
    }

    private void handleProfileConnected(Message msg)
    {
        // Set on the first proxy of either kind, which is enough for connectWhenProfileReady to
        // proceed.
        profileServiceConnected = true;

        int profile = msg.arg1;
        Object proxy = msg.obj;
        switch (profile)
        {
            case BluetoothProfile.A2DP:
                Log.info(true, TAG, new Object[] {"handleProfileServiceConnected BluetoothProfile.A2DP" });
                // A proxy of an unexpected class is not stored, so the field keeps its previous
                // value.
                if (proxy instanceof BluetoothA2dp)
                {
                    a2dpProfile = (BluetoothA2dp) proxy;
                }
                else
                {
                    Log.warn(true, TAG, new Object[] {"onServiceConnected proxy is not instance of BluetoothA2dp" });
                }
                break;
            case BluetoothProfile.HEADSET:
                Log.info(true, TAG, new Object[] {"handleProfileServiceConnected BluetoothProfile.HEADSET" });
                if (proxy instanceof BluetoothHeadset)
                {
                    headsetProfile = (BluetoothHeadset) proxy;
                }
                else
                {
                    Log.warn(true, TAG, new Object[] {"onServiceConnected proxy is not instance of BluetoothHeadset" });
                }
                break;
            default:
                Log.warn(TAG, new Object[] {"ignore profile: ", profile });
                break;
        }
        Log.info(true, TAG, new Object[] {"handleProfileServiceConnected mIsConnecting = ", isConnecting });
        // A waiting attempt resumes only once both proxies are present; with one proxy it waits
        // for the profile-service timeout, which resumes it.
        if (isConnecting && a2dpProfile != null && headsetProfile != null)
        {
            // 两个Profile实体都已获取，继续执行连接流程
            handler.removeMessages(PROFILE_SERVICE_CONNECT_TIMEOUT_MSG);
            connectToAudioStart(audioBtAddress);
        }
        // The process hears about every proxy arrival, with flags telling which proxies are now
        // held.
        if (connectProcess != null)
        {
            connectProcess.profileConnectResult(PROFILE_CONNECTED, a2dpProfile != null, headsetProfile != null);
        }
    }

    private void handleProfileDisconnected(Message msg)
    {
        // Losing either proxy clears both flags, so the next connectToAudioStart requests both
        // proxies again.
        profileServiceConnected = false;
        profileProxyRequested = false;
        handler.removeMessages(PROFILE_SERVICE_CONNECT_TIMEOUT_MSG);
        BluetoothAdapter adapter = BluetoothApiUtil.getBluetoothAdapter();
        if (adapter == null)
        {
            Log.warn(TAG, new Object[] {"adapter == null" });
            return;
        }

        int profile = msg.arg1;
        switch (profile)
        {
            case BluetoothProfile.A2DP:
                Log.info(TAG, new Object[] {"handleProfileServiceDisconnected BluetoothProfile.A2DP" });
                // The lost proxy is closed and cleared, so later checks treat that profile as
                // absent.
                adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
                a2dpProfile = null;
                break;
            case BluetoothProfile.HEADSET:
                Log.info(TAG, new Object[] {"handleProfileServiceDisconnected BluetoothProfile.HEADSET" });
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
                headsetProfile = null;
                break;

            default:
                Log.warn(TAG, new Object[] {"ignore profile: ", profile });
                break;
        }

        if (connectProcess != null)
        {
            connectProcess.profileConnectResult(PROFILE_DISCONNECTED, a2dpProfile != null, headsetProfile != null);
        }
    }

    private void sendMessageToHandler(int msgId, int value)
    {
        // Device events are dropped until an address is set; only Bluetooth on and off changes get
        // through without one.
        if (audioBtAddress == null && msgId != BLUETOOTH_STATE_MSG)
        {
            Log.info(TAG, new Object[] {"sendMessageToHandler mAudioBtAddress is null !" });
            return;
        }
        if (handler != null)
        {
            Message message = handler.obtainMessage();
            message.what = msgId;
            message.arg1 = value;
            handler.sendMessage(message);
        }
        else
        {
            // Without a handler the event cannot be handled, so any attempt is marked as over.
            isConnecting = false;
            Log.error(TAG, new Object[] {"sendMessageToHandler: obtainMessage get null: msgId ", msgId });
        }
    }

    /**
     * 获取蓝牙地址是否为随机地址
     *
     * @return true：随机地址
     */
    public boolean getIsRandomMacAddress()
    {
        return isRandomMacAddress;
    }

    /**
     * 设置蓝牙地址是否为随机地址
     *
     * @param isRandomMac isRandomMac
     */
    public void setIsRandomMacAddress(boolean isRandomMac) {
        // Decides the transport used when connectToAudioStart starts bonding; init resets it to
        // false.
        isRandomMacAddress = isRandomMac;
    }

    /**
     * Runs on the looper of the BluetoothAudioConnectThread passed in by init; handleMessage
     * receives the manager alongside each message.
     */
    public static class BluetoothAudioConnectManagerHandler extends StaticHandler<BluetoothAudioCastManager>
    {
        BluetoothAudioConnectManagerHandler(BluetoothAudioCastManager manager, Looper looper)
        {
            super(manager, looper);
        }

        @Override
        public void handleMessage(BluetoothAudioCastManager manager, Message msg)
        {
            if (manager == null || msg == null)
            {
                Log.warn(TAG, new Object[] {"BluetoothAudioConnectManagerHandler: null" });
                return;
            }
            // Without a registered process every message except Bluetooth state is dropped,
            // including proxy arrivals and results, so proxies delivered before registration are
            // never stored.
            if (manager.connectProcess == null && msg.what != BLUETOOTH_STATE_MSG)
            {
                Log.warn(TAG, new Object[] {"BluetoothAudioConnectManagerHandler mIaudioConnectProcess is null !" });
                return;
            }

            Log.info(true, TAG, new Object[] {"BluetoothAudioConnectManagerHandler msg.what:", msg.what });
            // State changes go to dispatchMessage, the stage limits to handleConnectTimeout and
            // the audio waits to handleAudioTimeout; proxy and result messages have their own
            // handlers.
            switch (msg.what)
            {
                case BOND_STATE_MSG:
                case A2DP_CONNECT_STATE_MSG:
                case HEADSET_CONNECT_STATE_MSG:
                case A2DP_PLAY_STATE_MSG:
                case BLUETOOTH_STATE_MSG:
                case HEADSET_AUDIO_STATE_MSG:
                    manager.dispatchMessage(msg);
                    break;

                case BOND_TIMEOUT_MSG:
                case CONNECT_DEVICE_TIMEOUT_MSG:
                case BLUETOOTH_ENABLE_TIMEOUT_MSG:
                case PROFILE_SERVICE_CONNECT_TIMEOUT_MSG:
                case ALL_CONNECT_TIMEOUT_MSG:
                    manager.handleConnectTimeout(msg);
                    break;

                case A2DP_PLAY_TIMEOUT_MSG:
                case HEADSET_AUDIO_TIMEOUT_MSG:
                    manager.handleAudioTimeout(msg);
                    break;

                case PROFILE_SERVICE_CONNECTED_MSG:
                    Log.info(TAG, new Object[] {"MESSAGE_PROFILE_SERVICE_CONNECTED" });
                    manager.handleProfileConnected(msg);
                    break;

                case PROFILE_SERVICE_DISCONNECTED_MSG:
                    manager.handleProfileDisconnected(msg);
                    break;

                case CONNECT_RESULT_MSG:
                    manager.handleConnectResultMessage(msg);
                    break;

                default:
                    break;
            }
        }
    }

    private BluetoothDevice getDeviceByMac(String audioBtAddress1)
    {
        // Returns null for a missing adapter, an empty address or a malformed address, and the
        // disconnect methods then just log.
        if (bluetoothAdapter == null || TextUtils.isEmpty(audioBtAddress1))
        {
            Log.warn(TAG, new Object[] {"getDeviceByMac param null" });
            return null;
        }
        try
        {
            return bluetoothAdapter.getRemoteDevice(audioBtAddress1);
        }
        catch (IllegalArgumentException e)
        {
            Log.error(TAG, new Object[] {"getDeviceByMac fail" });
            return null;
        }
    }

    private ConnectResultInfo checkBluetoothAddress2(String btAddress)
    {
        Log.info(TAG, new Object[] {"checkBluetoothAddress()" });
        // Set before validation, so even an error returned here starts an attempt that the result
        // callback then ends.
        isConnecting = true;
        if (btAddress == null)
        {
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = ERROR_ADDRESS_INVALID;
            info.errorMsg = "btAddress is null !";
            Log.warn(TAG, new Object[] {"connectToAudioStart btAddress is null !" });
            return info;
        }

        // Stored before the later checks, so device events are filtered by this address even when
        // the lookup below fails.
        audioBtAddress = btAddress;

        if (handler == null)
        {
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = ERROR_INIT_FAIL;
            info.errorMsg = "mHandler is null !";
            Log.warn(TAG, new Object[] {"connectToAudioStart mHandler is null !" });
            return info;
        }

        BluetoothDevice device;
        try
        {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // turned into ERROR_ADDRESS_INVALID.
            device = bluetoothAdapter.getRemoteDevice(btAddress);
            audioDevice = device;
        }
        catch (IllegalArgumentException e)
        {
            Log.error(TAG, new Object[] {"isPaired fail" });
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = ERROR_ADDRESS_INVALID;
            info.errorMsg = "btAddress is invalid !";
            return info;
        }

        if (device == null)
        {
            ConnectResultInfo info = new ConnectResultInfo();
            info.code = ERROR_ADDRESS_INVALID;
            info.errorMsg = "mAudioDevice by btAddress is null !";
            return info;
        }
        return null;
    }

    /**
     * 判断A2DP和耳机Profile实体是否都未获取到
     *
     * @return true：都未获取到。
     */
    public boolean isProfileNone() {
        // True when neither proxy is held, for example before the listener reports or after both
        // proxies were lost.
        return a2dpProfile == null && headsetProfile == null;
    }

    private void dispatchMessage(Message msg) {
        // arg1 carries the new state that the sender passed to sendMessageToHandler.
        switch (msg.what)
        {
            case A2DP_PLAY_STATE_MSG:
                handleA2dpPlayState(msg.arg1);
                break;
            case A2DP_CONNECT_STATE_MSG:
                handleA2dpConnectState(msg.arg1);
                break;
            case HEADSET_AUDIO_STATE_MSG:
                handleHeadsetAudioState(msg.arg1);
                break;
            case HEADSET_CONNECT_STATE_MSG:
                handleHeadsetConnectState(msg.arg1);
                break;
            case BLUETOOTH_STATE_MSG:
                handleBluetoothState(msg.arg1);
                break;
            case BOND_STATE_MSG:
                handleBondState(msg.arg1);
                break;
            default:
                break;
        }
    }

    private void handleConnectResultMessage(Message msg) {
        Object resultInfo = msg.obj;
        // Any other object is logged and dropped, so no callback happens and the attempt is not
        // ended here.
        if (resultInfo instanceof ConnectResultInfo)
        {
            callbackConnectResult((ConnectResultInfo) resultInfo);
        }
        else
        {
            Log.warn(true, TAG, new Object[] {"obj is not instanceof ConnectResultInfo" });
        }
    }

}
