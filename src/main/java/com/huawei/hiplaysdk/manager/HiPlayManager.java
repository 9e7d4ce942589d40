/*
 * Queries and controls paired earphones by MAC address through an AamSdkClient, usually reached
 * through the getInstance singleton. Calls leave by two paths. sendCommand posts a bundle and gets
 * no reply; the outcome later arrives in aamServiceCallback, which routes it by the method code
 * inside the bundle to a stored listener. sendAamRequest blocks and returns a bundle directly.
 * Per-request and notification listeners live in shared concurrent maps keyed by MAC. Only init
 * registers this object as the SDK listener, and init defers itself until Bluetooth is on with a
 * paired device, retrying from the Bluetooth state receiver.
 */
package com.huawei.hiplaysdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hiplaysdk.constants.ModelCodes;
import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.entity.HiPlayDevice;
import com.huawei.hiplaysdk.listener.IHiPlayDeviceListener;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiplaysdk.listener.IRspListener;
import com.huawei.hiplaysdk.model.AamCallbackDispatcher;
import com.huawei.hiplaysdk.model.ModeToastHelper;
import com.huawei.hiplaysdk.receiver.BluetoothStateReceiver;
import com.huawei.hiplaysdk.utils.BluetoothUtils;
import com.huawei.hiplaysdk.utils.HiPlayLog;
import com.huawei.hiplaysdk.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AamSdkClient;
import unnamed.AamStateListener;

/**
 * HiPlay设备管理，通过aamsdk查询和控制耳机设备
 */
public class HiPlayManager implements AamStateListener, BluetoothStateReceiver.StateListener {
    private static final String TAG = "HiPlayManagerTag";
    /**
     * Obtained once in the constructor and used for every command, request, init and destroy.
     */
    public final AamSdkClient aamSdk;
    /**
     * Holds the first non-null context given to init, or the one from setContext. onStateChanged
     * reads it to rerun init, and release reads it to stop the receiver.
     */
    public Context context;

    /**
     * Calls onStateChanged when Bluetooth changes state. It listens only while init is waiting for
     * Bluetooth, and release switches it off.
     */
    public final BluetoothStateReceiver btStateReceiver = new BluetoothStateReceiver(this);

    /**
     * 请求回调，按mac加方法码索引
     */
    public final ConcurrentHashMap<String, IRspListener> rspListeners = new ConcurrentHashMap<>();

    /**
     * 电量和降噪模式通知回调，按mac索引
     */
    public final ConcurrentHashMap<String, IHiPlayNotifyListener> notifyListeners = new ConcurrentHashMap<>();

    /**
     * aamsdk是否已初始化
     */
    public final AtomicBoolean sdkStarted = new AtomicBoolean(false);

    /**
     * 通知当前设备列表回调
     */
    public IHiPlayDeviceListener deviceListener;

    /**
     * Keeps the first non-null callback passed to init. It gets NONE when init has no context or
     * the SDK reports a disconnect, and it is handed to the dispatcher for code 9 replies.
     */
    public IInitStateCallback initStateCallback;

    public HiPlayManager() {
        aamSdk = createAamSdk();
    }

    /**
     * 获取HiplayManager实例
     *
     * @return HiplayManager
     */
    public static HiPlayManager getInstance() {
        // Holder-class initialization creates the instance on first access, and the JVM's
        // class-init rules make that thread-safe.
        return SingletonHolder.instance;
    }

    /**
     * aamservice回调
     *
     * @param methodCode method
     * @param data       data
     */
    @Override
    public void aamServiceCallback(byte methodCode, Bundle data) {
        HiPlayLog.error(TAG, "aamServiceCallback method : " + methodCode);
        if (data == null) {
            HiPlayLog.error(TAG, "aamServiceCallback == null");
            return;
        }

        // Routing uses the code stored in the bundle; the methodCode argument is only logged.
        byte callbackCode = data.getByte("hi_play_sdk_method_code");
        HiPlayLog.error(TAG, "aamServiceCallback methodCode = " + callbackCode);
        // Reply codes mirror the request codes sent below. 16, 17 and 18 answer setNoiseCtrlState,
        // switchNoiseCtrlState and getNoiseCtrlState, and 14 answers getBattery, all via
        // rspListeners. 9 answers the init query, 21 goes to deviceListener, and 20 goes to the
        // listeners stored by registerNotify.
        switch (callbackCode) {
            case 16:
            case 17:
            case 18:
                AamCallbackDispatcher.dispatchNoiseCtrlResponse(callbackCode, data, rspListeners);
                break;
            case 9:
                AamCallbackDispatcher.dispatchInitState(callbackCode, data, initStateCallback);
                break;
            case 20:
                AamCallbackDispatcher.dispatchNotify(callbackCode, data, notifyListeners);
                break;
            case 21:
                AamCallbackDispatcher.dispatchDeviceListChange(callbackCode, data, deviceListener);
                break;
            case 14:
                AamCallbackDispatcher.dispatchBatteryResponse(callbackCode, data, rspListeners);
                break;
            default:
                HiPlayLog.error(TAG, "aamServiceCallback no match");
        }
    }

    /**
     * Carries only the method code, for calls that target no single device.
     */
    public final Bundle newMethodBundle(byte methodCode) {
        Bundle bundle = new Bundle();
        bundle.putByte("hi_play_sdk_method_code", methodCode);
        return bundle;
    }

    /**
     * Adds the MAC under its key next to the method code; the MAC is not checked here.
     */
    public final Bundle newMacBundle(String mac, byte methodCode) {
        Bundle bundle = new Bundle();
        bundle.putString("hiplay_sdk_mac", mac);
        bundle.putByte("hi_play_sdk_method_code", methodCode);
        return bundle;
    }

    /**
     * 销毁所有资源
     */
    public void release() {
        // Destroys the client only if init got as far as starting it. Clearing the flag makes a
        // repeated release leave the client alone.
        if (sdkStarted.get()) {
            aamSdk.destroy();
            sdkStarted.set(false);
        }
        // Runs even when the SDK never started, because a deferred init leaves the receiver
        // registered.
        btStateReceiver.setListening(context, false);
    }

    /**
     * 注册上下文，主要用于监听蓝牙开关，如果蓝牙没开始，那么打开蓝牙后重新初始化aamsdk
     *
     * @param context 上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化aamsdk，蓝牙不可用时注册蓝牙状态监听
     *
     * @param context          上下文
     * @param initStateCallback init状态回调
     */
    public void init(Context context, IInitStateCallback initStateCallback) {
        if (context == null) {
            HiPlayLog.error(TAG, "init context is null");
            if (initStateCallback != null) {
                initStateCallback.onState(IInitStateCallback.InitState.NONE);
            }
            return;
        }
        // Stored values are set only once, so the retry from onStateChanged, which passes them
        // back in, keeps them. A later call with a different context still uses that new context
        // for this init.
        if (this.context == null) {
            this.context = context;
        }
        if (this.initStateCallback == null) {
            this.initStateCallback = initStateCallback;
        }
        // Without Bluetooth on and a paired device the SDK is not started and sdkStarted stays
        // false. onStateChanged reruns init once Bluetooth turns on.
        if (!BluetoothUtils.isBluetoothEnabled() || !BluetoothUtils.hasPairedDevice()) {
            HiPlayLog.trace(TAG, "register btStateReceiver");
            btStateReceiver.setListening(this.context, true);
            return;
        }

        // Marked started before setup, so release destroys the client from this point on.
        sdkStarted.set(true);
        HiPlayLog.error(TAG, "init AamSdk by " + context.getPackageName());
        aamSdk.setLogPrint(true);
        // Registering here is what lets aamServiceCallback and onConnectStateChange receive
        // anything.
        aamSdk.addListener(this);
        aamSdk.init(context);
        // The answer to this code 9 query comes back through aamServiceCallback and reaches
        // initStateCallback.
        sendCommand(newMethodBundle((byte) 9));
    }

    public final void sendCommand(Bundle data) {
        // Every asynchronous command goes out as message type 76; replies arrive only through the
        // listener callbacks.
        aamSdk.sendMessage((byte) 76, data);
    }

    /**
     * 注册当前设备列表通知回调
     *
     * @param deviceListener HiPlayDeviceListener
     */
    public void setDeviceListener(IHiPlayDeviceListener deviceListener) {
        // A null listener is ignored and keeps the previous one. Otherwise the device list is
        // requested at once with code 21 and delivered through the callback.
        if (deviceListener == null) {
            return;
        }
        this.deviceListener = deviceListener;
        sendCommand(newMethodBundle((byte) 21));
    }

    /**
     * 设置降噪模式
     *
     * @param mac  地址
     * @param mode NoiseCtrlMode
     * @param rsp  请求回调
     */
    public void setNoiseCtrlState(String mac, int mode, IRspListener<Integer> rsp) {
        HiPlayLog.error(TAG, "setNoiseCtrlState");
        // An invalid MAC or null listener drops the call silently, so rsp is never called.
        if (!BluetoothUtils.isMacAddress(mac) || rsp == null) {
            return;
        }
        // The key is the MAC followed by the decimal code, so a second call for the same device
        // before a reply replaces the first listener.
        rspListeners.put(mac + "16", rsp);
        Bundle bundle = newMacBundle(mac, (byte) 16);
        // The mode's range is not checked here.
        bundle.putInt("hiplay_sdk_set_noise_ctrl_state", mode);
        sendCommand(bundle);
    }

    /**
     * 查询设备电量，结果通过请求回调返回
     *
     * @param mac  地址
     * @param rsp 请求回调
     */
    public void getBattery(String mac, IRspListener<BatteryPercent> rsp) {
        HiPlayLog.error(TAG, "getBattery");
        if (rsp == null) {
            return;
        }
        // Stored under mac plus "14", which aamServiceCallback answers through
        // dispatchBatteryResponse.
        rspListeners.put(mac + "14", rsp);
        sendCommand(newMacBundle(mac, (byte) 14));
    }

    /**
     * 注册
     *
     * @param mac  地址
     * @param listener 数据回调
     * @return Rsp
     */
    public boolean registerNotify(String mac, IHiPlayNotifyListener listener) {
        // This request is synchronous. The listener is stored only when a reply exists, the MAC is
        // well formed and the reply code is 0, replacing any earlier listener for that MAC.
        Bundle result = sendAamRequest(newMacBundle(mac, (byte) 20));
        boolean success = result != null && BluetoothUtils.isMacAddress(mac)
                && result.getInt("code") == 0;
        if (success) {
            notifyListeners.put(mac, listener);
        }
        return success;
    }

    /**
     * create AamSdk
     *
     * @return AamSdkClient
     */
    public final AamSdkClient createAamSdk() {
        return AamSdkClient.getInstance(TAG);
    }

    /**
     * 同步请求aamsdk
     *
     * @param data 请求数据
     * @return 返回结果
     */
    public final Bundle sendAamRequest(Bundle data) {
        // Blocking counterpart of sendCommand, using message type 75. Every caller here treats a
        // null reply as failure.
        return aamSdk.request((byte) 75, data);
    }

    /**
     * 获取设备形状类型
     *
     * @param mac 地址
     * @return HiPlayType
     */
    public String getShapeType(String mac) {
        Bundle result = sendAamRequest(newMacBundle(mac, (byte) 19));
        // Returns an empty string, not null, when the reply is missing or lacks the key.
        if (result != null && result.containsKey("hiplay_sdk_shape_type")) {
            return result.getString("hiplay_sdk_shape_type");
        } else {
            return "";
        }
    }

    /**
     * 查询降噪模式
     *
     * @param mac  地址
     * @param rsp 请求回调
     */
    public void getNoiseCtrlState(String mac, IRspListener<Integer> rsp) {
        HiPlayLog.error(TAG, "getNoiseCtrlState");
        if (!BluetoothUtils.isMacAddress(mac) || rsp == null) {
            return;
        }
        rspListeners.put(mac + "18", rsp);
        sendCommand(newMacBundle(mac, (byte) 18));
    }

    @Override
    public void onConnectStateChange(boolean connect) {
        HiPlayLog.error(TAG, "onConnectStateChange " + connect);
        if (connect) {
            // On reconnect the init query is resent, so initStateCallback gets a fresh state; on
            // disconnect it is told NONE directly.
            sendCommand(newMethodBundle((byte) 9));
        } else {
            if (initStateCallback != null) {
                initStateCallback.onState(IInitStateCallback.InitState.NONE);
            } else {
                HiPlayLog.error(TAG, "no iInitStateCallback");
            }
        }
    }

    @Override
    public void onStateChanged(boolean bluetoothON) {
        HiPlayLog.trace(TAG, "onBtStateChange:" + bluetoothON);
        // Only the switch-on edge acts. Rerunning init with the stored values either starts the
        // SDK or keeps waiting for a paired device.
        if (bluetoothON) {
            init(context, initStateCallback);
        }
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 切换到下一个降噪模式
     *
     * @param mac  地址
     * @param rsp 请求回调
     */
    public void switchNoiseCtrlState(String mac, IRspListener<Integer> rsp) {
        HiPlayLog.error(TAG, "switchNoiseCtrlState");
        if (!BluetoothUtils.isMacAddress(mac) || rsp == null) {
            return;
        }
        // 模式切换时查询是否支持挂载感应
        HiPlayManager manager = SingletonHolder.instance;
        // The current state comes from a fresh synchronous device-list query. An unknown MAC or an
        // anc state of -1 ends the call without using rsp.
        HiPlayDevice hiPlayDevice = manager.getDeviceMap().get(mac);
        if (hiPlayDevice == null) {
            return;
        }
        int noiseCtrlState = hiPlayDevice.getAncState();
        if (noiseCtrlState == -1) {
            return;
        }
        // The next mode wraps at the count: state 2 with a count of 3 gives 3, which reaches the
        // count and becomes 0. If the count query fails and returns -1, there is no wrap and 3 is
        // used.
        int ancCount = manager.getNoiseCtrlModeCount(mac);
        int newState = noiseCtrlState + 1;
        if (ancCount != -1 && newState >= ancCount) {
            newState = 0;
        }

        // Models in ModelCodes.modelIds skip the unwear request because of the short-circuit. If a
        // toast is shown for the target mode, the switch is abandoned and rsp is never stored.
        if ((ModelCodes.modelIds.contains(hiPlayDevice.getModelId()) || isUnwearSupported(hiPlayDevice.getModelId()))
                && ModeToastHelper.showModeToast(manager.getContext(), mac, newState)) {
            HiPlayLog.error(TAG, "showUnWearToast");
            return;
        }
        // The command carries no target mode; newState only decides the toast.
        rspListeners.put(mac + "17", rsp);
        sendCommand(newMacBundle(mac, (byte) 17));
    }

    /**
     * 获取支持降噪模式的数量
     *
     * @param mac 地址
     * @return Rsp
     */
    public int getNoiseCtrlModeCount(String mac) {
        Bundle result = sendAamRequest(newMacBundle(mac, (byte) 15));
        // -1 means no reply or no count, which switchNoiseCtrlState treats as no wrap.
        if (result != null && result.containsKey("hiplay_sdk_noise_ctrl_modes_num")) {
            return result.getInt("hiplay_sdk_noise_ctrl_modes_num");
        } else {
            return -1;
        }
    }

    public final boolean isUnwearSupported(String modelId) {
        // A null or empty model id answers false without a request.
        if (TextUtils.isEmpty(modelId)) {
            return false;
        }
        boolean isSupport = false;
        Bundle bundle = newMethodBundle((byte) 23);
        bundle.putString("hiplay_sdk_modelid", modelId);
        Bundle resultData = sendAamRequest(bundle);
        // Only reply code 0 counts as supported; a null reply counts as unsupported.
        if (resultData != null
                && resultData.getInt("code") == 0) {
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * 获取当前设备列表
     *
     * @return deviceMap
     */
    public Map<String, HiPlayDevice> getDeviceMap() {
        Bundle result = sendAamRequest(newMethodBundle((byte) 11));
        // Parses the JSON into a MAC-to-device map using the generic type from DeviceMapTypeToken.
        // Without the key, a new empty map is returned.
        if (result != null && result.containsKey("hiplay_sdk_hiplay_device_map")) {
            String devicesJson = result.getString("hiplay_sdk_hiplay_device_map");
            Type type = new DeviceMapTypeToken().getType();
            return JsonUtils.getInstance().fromJsonType(devicesJson, type);
        }
        return new ConcurrentHashMap<>();
    }

    /**
     * put connected device
     *
     * @param mac 地址
     * @return boolean
     */
    public boolean putDevice(String mac) {
        HiPlayLog.error(TAG, "putDevice mac = " + BluetoothUtils.maskMacAddress(mac));
        Bundle result = sendAamRequest(newMacBundle(mac, (byte) 12));
        // True only when a reply came back with code 0; removeDevice applies the same rule.
        return result != null && result.getInt("code") == 0;
    }

    /**
     * remove disconnected device
     *
     * @param mac 地址
     * @return boolean
     */
    public boolean removeDevice(String mac) {
        HiPlayLog.error(TAG, "removeDevice mac = " + BluetoothUtils.maskMacAddress(mac));
        Bundle result = sendAamRequest(newMacBundle(mac, (byte) 13));
        return result != null && result.getInt("code") == 0;
    }

    /**
     * refresh devices
     */
    public void refreshDevices() {
        // No case in aamServiceCallback handles code 10, so a callback carrying it is only logged.
        sendCommand(newMethodBundle((byte) 10));
    }

    /**
     * 重置设备
     *
     * @param mac 设备MAC
     */
    public void resetDevice(String mac) {
        // Code 22 has no case in aamServiceCallback either, so a callback carrying it is only
        // logged.
        sendCommand(newMacBundle(mac, (byte) 22));
    }

    /**
     * SDK连接状态，true: 连接成功，false: 未连接
     *
     * @return SDK连接状态
     */
    public boolean isSdkReady() {
        // Asks the client directly instead of reading sdkStarted.
        return aamSdk.isConnected();
    }

    public static class SingletonHolder {
        /**
         * The constructor is public, so other instances can exist, but switchNoiseCtrlState always
         * reads devices through this one.
         */
        public static final HiPlayManager instance = new HiPlayManager();
    }
}
