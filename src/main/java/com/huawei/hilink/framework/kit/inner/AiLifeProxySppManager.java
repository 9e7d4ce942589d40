/*
 * Sends Bluetooth SPP requests (connect, disconnect, send, subscribe, unsubscribe) to a remote
 * core service through the shared AiLifeProxyServiceManager. Each request checks its inputs,
 * requires that manager to report support for capability 32, fetches the service binder, and
 * forwards the call. The service's boolean result is returned, and a RemoteException becomes
 * false. Subscription events come back through an ICommCallback stub, and dispatchEvent uses the
 * event name to pick the matching SppBaseCallback method.
 */
package com.huawei.hilink.framework.kit.inner;

import android.bluetooth.BluetoothAdapter;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.SppBaseCallback;
import com.huawei.hilink.framework.kit.log.Log;

/**
 * Spp 相关对象管理
 */
public class AiLifeProxySppManager {

    public static final String TAG = AiLifeProxySppManager.class.getSimpleName();

    /**
     * These names are matched against the name argument the service passes to the subscription
     * stub, so they must equal the strings the service sends.
     */
    public static final String MSG_CONNECTION_CHANGE = "onConnectionChange";
    public static final String MSG_RECEIVE = "onReceive";
    public static final String MSG_WRITE = "onWrite";
    /**
     * One instance is created eagerly when the class loads, and getInstance returns it; the class
     * itself holds no per-call state.
     */
    public static AiLifeProxySppManager INSTANCE = new AiLifeProxySppManager();

    public static AiLifeProxySppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing if the callback is null or msgType is null or empty. Only onConnectionChange
     * receives resultCode, and only onReceive and onWrite receive data; for example ("onReceive",
     * 0, cb, "abc") calls cb.onReceive("abc"). An unknown name is only logged.
     */
    public final void dispatchEvent(String msgType, int resultCode, SppBaseCallback callback, String data) {
        if (callback != null && !TextUtils.isEmpty(msgType)) {
            Log.info(true, TAG, "msgType: ", msgType);
            switch (msgType) {
                case MSG_CONNECTION_CHANGE:
                    callback.onConnectionChange(resultCode);
                    break;
                case MSG_RECEIVE:
                    callback.onReceive(data);
                    break;
                case MSG_WRITE:
                    callback.onWrite(data);
                    break;
                default:
                    Log.warn(true, TAG, "other msgType");
                    break;
            }
        }
    }

    /**
     * 连接 Spp
     *
     * @param bleMac   蓝牙地址
     * @param callback 连接状态回调
     * @return true or false
     */
    public boolean connectSpp(String bleMac, BaseCallback<Object> callback) {
        // With no callback there is nobody to notify, so this is the only failure that returns
        // false without reporting a code.
        if (callback == null) {
            Log.warn(true, TAG, "connectSpp: callback is null");
            return false;
        }

        // checkBluetoothAddress accepts only the uppercase, colon-separated form such as
        // "00:11:22:AA:BB:CC", so a lowercase or null address fails here.
        if (!BluetoothAdapter.checkBluetoothAddress(bleMac)) {
            Log.warn(true, TAG, "connectSpp: PARAMS_INVALID");
            callback.onResult(-4, "params is invalid, pls check", "");
            return false;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "connectSpp version not match", -5);
            // Unlike the -4 and -1 reports, this failure passes null rather than an empty string
            // as data.
            callback.onResult(-5, "service not support", null);
            return false;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "connectSpp aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", "");
            return false;
        }
        try {
            // The return value is only the service's immediate answer; the connection outcome
            // arrives later through this stub, possibly on a binder thread.
            return aiLifeService.connectSpp(bleMac, new ICommCallback.Stub() {
                @Override
                public void onResult(String name, int resultCode, String desc, String data) {
                    // The event name from the service is dropped, and only the code, description
                    // and data reach the caller.
                    callback.onResult(resultCode, desc, data);
                }
            });
        } catch (RemoteException e) {
            // A binder failure returns false without calling the callback, so callers must check
            // the return value as well.
            Log.error(true, TAG, "connectSpp: exception");
            return false;
        }
    }

    /**
     * 断开 Spp
     *
     * @param bleMac         蓝牙地址
     * @param isAutoReconnect 是否具备自动重连
     * @return true or false
     */
    public boolean disconnectSpp(String bleMac, boolean isAutoReconnect) {
        // Has no callback, so every failure is reported only as false; the checks run as address,
        // capability, then binder.
        if (!BluetoothAdapter.checkBluetoothAddress(bleMac)) {
            Log.warn(true, TAG, "disconnectSpp: PARAMS_INVALID");
            return false;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "disconnectSpp version not match", -5);
            return false;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "disconnectSpp aiLifeService is null");
            return false;
        }
        try {
            // isAutoReconnect is passed to the service unchanged; this class does not act on it.
            return aiLifeService.disconnectSpp(bleMac, isAutoReconnect);
        } catch (RemoteException e) {
            Log.error(true, TAG, "disconnectSpp: exception");
            return false;
        }
    }

    /**
     * 通过 Spp 发送数据
     *
     * @param bleMac      蓝牙地址
     * @param serviceId  AI life 定义
     * @param characteristicId  AI life 定义
     * @return true or false
     */
    public boolean sendDataBySpp(String bleMac, String serviceId, String characteristicId) {
        // Only the address is validated; serviceId and characteristicId are forwarded as given,
        // null included.
        if (!BluetoothAdapter.checkBluetoothAddress(bleMac)) {
            Log.warn(true, TAG, "sendDataBySpp: PARAMS_INVALID");
            return false;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "sendDataBySpp version not match", -5);
            return false;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "sendDataBySpp aiLifeService is null");
            return false;
        }
        try {
            return aiLifeService.sendDataBySpp(bleMac, serviceId, characteristicId);
        } catch (RemoteException e) {
            Log.error(true, TAG, "sendDataBySpp: exception");
            return false;
        }
    }

    /**
     * 订阅 Spp 事件
     *
     * @param bleMac   蓝牙地址
     * @param sppType  type
     * @param callback SppCallback
     * @return true or false
     */
    public boolean subscribeSppEvent(String bleMac, String sppType, SppBaseCallback callback) {
        // Here the binder is fetched before the capability check, the reverse of the other
        // methods; both must pass, so the result is the same.
        if (!BluetoothAdapter.checkBluetoothAddress(bleMac)) {
            Log.warn(true, TAG, "subscribeSppEvent: PARAMS_INVALID");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "subscribeSppEvent aiLifeService is null");
            return false;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "subscribeSppEvent version not match", -5);
            return false;
        }

        try {
            // The stub captures the caller's callback and sends every event to dispatchEvent; if
            // that callback is null, events arrive but are dropped there.
            return aiLifeService.subscribeSppEvent(bleMac, sppType, new ICommCallback.Stub() {
                @Override
                public void onResult(String name, int resultCode, String desc, String data) {
                    dispatchEvent(name, resultCode, callback, data);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "subscribeSppEvent exception");
            return false;
        }
    }

    /**
     * 取消订阅 Spp 事件
     *
     * @param bleMac  蓝牙地址
     * @param sppType type
     * @return true or false
     */
    public boolean unSubscribeSppEvent(String bleMac, String sppType) {
        // Unlike the other methods, the address is not validated here, so bleMac and sppType reach
        // the service exactly as given.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "unSubscribeSppEvent aiLifeService is null");
            return false;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(32)) {
            Log.warn(true, TAG, "unSubscribeSppEvent version not match", -5);
            return false;
        }

        try {
            return aiLifeService.unSubscribeSppEvent(bleMac, sppType);
        } catch (RemoteException e) {
            Log.error(true, TAG, "unSubscribeSppEvent exception");
            return false;
        }
    }
}
