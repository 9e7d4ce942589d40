/*
 * Forwards Bluetooth LE operations from the app to a remote core service, using the binder held by
 * AiLifeProxyServiceManager. Each public method follows the same path: optional argument checks, a
 * fresh binder lookup, a capability check with 6 or 22, then one remote call in a try block. A
 * RemoteException or any failed check ends in false, or in a plain return for void methods.
 * Results arrive through new ICommCallback.Stub objects that adapt them to the caller's
 * RequestCallback, BaseCallback or BleBaseCallback. Subscription results go through
 * dispatchBleEvent, which picks a BleBaseCallback method by the result code.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.BleBaseCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.kit.utils.StringUtil;

/**
 * 蓝牙相关管理类
 */
public class AiLifeProxyBleManager {
    /**
     * Log tag used by every message in this class; each log call passes it together with the flag
     * true.
     */
    public static final String TAG = "AiLifeProxy";

    /**
     * Created when the class loads and returned by getInstance. The field is public and not final,
     * and the constructor is public, so other instances can exist. Instances hold no state of
     * their own, so any of them behaves the same.
     */
    public static AiLifeProxyBleManager instance = new AiLifeProxyBleManager();

    public AiLifeProxyBleManager() {
    }

    /**
     * Returns whatever the field currently holds; no lazy creation or locking is involved.
     */
    public static AiLifeProxyBleManager getInstance() {
        return instance;
    }

    /**
     * 通过唯一DeviceID订阅蓝牙事件
     *
     * @param deviceId           设备ID
     * @param characteristicUUID 对应的事件特征值UUID
     * @param bleBaseCallback    蓝牙关联的回调
     */
    public boolean subscribeBleEvent(String deviceId, String characteristicUUID, final BleBaseCallback bleBaseCallback) {
        // Both ids must pass StringUtil.checkParamIsLegal, the device id with bound 128 and the
        // UUID with bound 64. A failure shows up only in the log and the false result.
        if (!(StringUtil.checkParamIsLegal(deviceId, 128)
                && StringUtil.checkParamIsLegal(characteristicUUID, 64))) {
            Log.warn(true, TAG, "subscribeBleEvent params is invalid");
            return false;
        }
        // The binder is looked up on every call rather than cached here, so each call uses
        // whatever the manager holds at that moment. A null binder means there is nothing to call,
        // and the method returns false.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "subscribeBleEvent aiLifeService is null");
            return false;
        }
        // The capability check with 6 gates this and the other non-Ex methods. The -5 in the log
        // is the same code that connectBle reports to its callback when this check fails.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "subscribeBleEvent version not match", -5);
            return false;
        }
        // The callback is checked only after the service checks, so a missing service is logged
        // first even when the callback is also null.
        if (bleBaseCallback == null) {
            Log.warn(true, TAG, "subscribeBleEvent bleBaseCallback is null");
            return false;
        }
        try {
            // The service's boolean is returned as is. Each subscription gets its own new stub, so
            // results for it reach only this bleBaseCallback, sorted by dispatchBleEvent.
            return aiLifeService.subscribeBleEvent(deviceId, characteristicUUID, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String msg, String data) {
                    // The device id supplied by the service is not forwarded; only the code,
                    // message and payload reach dispatchBleEvent. This may run on a binder thread
                    // rather than the caller's thread.
                    dispatchBleEvent(bleBaseCallback, errorCode, msg, data);
                }
            });
        } catch (RemoteException e) {
            // The exception is logged and swallowed, and control falls through to return false,
            // the same result as a failed check.
            Log.error(true, TAG, "subscribeBleEvent exception");
        }
        return false;
    }

    /**
     * 扩展的订阅蓝牙事件接口
     *
     * @param deviceId          设备ID
     * @param serviceUUID       对应的服务UUID
     * @param characteristicUUID 对应的事件特征值UUID
     * @param bleBaseCallback    蓝牙关联的回调
     * @return 接口调用结果
     */
    public boolean subscribeBleEventEx(String deviceId,
                                        String serviceUUID,
                                        String characteristicUUID,
                                        final BleBaseCallback bleBaseCallback) {
        // The Ex form goes straight to the binder lookup and the capability check with 22; its
        // arguments reach the service as given.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "subscribeBleEventEx aiLifeService is null");
            return false;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(22)) {
            Log.warn(true, TAG, "subscribeBleEventEx version not match", -5);
            return false;
        }

        try {
            // An empty Bundle fills the extension slot, so callers of this method cannot pass
            // extra options. The stub routes results through dispatchBleEvent exactly as
            // subscribeBleEvent does.
            return aiLifeService.subscribeBleEventEx(deviceId, serviceUUID, characteristicUUID,
                    new Bundle(), new ICommCallback.Stub() {
                        @Override
                        public void onResult(String deviceId, int errorCode, String msg, String data)
                                throws RemoteException {
                            dispatchBleEvent(bleBaseCallback, errorCode, msg, data);
                        }
                    });
        } catch (RemoteException e) {
            Log.error(true, TAG, "subscribeBleEventEx exception");
        }
        return false;
    }

    /**
     * 通过设备ID终止订阅蓝牙事件
     *
     * @param deviceId           设备ID
     * @param characteristicUUID 对应的事件特征值UUID
     */
    public boolean unSubscribeBleEvent(String deviceId, String characteristicUUID) {
        // Uses the same bounds as subscribeBleEvent, 128 and 64, so any pair accepted there is
        // also accepted here.
        if (!(StringUtil.checkParamIsLegal(deviceId, 128)
                && StringUtil.checkParamIsLegal(characteristicUUID, 64))) {
            Log.warn(true, TAG, "unSubscribeBleEvent params is invalid");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "unSubscribeBleEvent aiLifeService is null");
            return false;
        }
        // Gated on 6 like subscribeBleEvent. No callback is involved; the service's boolean is the
        // only result.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "unSubscribeBleEvent version not match", -5);
            return false;
        }
        try {
            return aiLifeService.unSubscribeBleEvent(deviceId, characteristicUUID);
        } catch (RemoteException e) {
            Log.error(true, TAG, "unSubscribeBleEvent exception");
        }
        return false;
    }

    /**
     * 解除指定订阅蓝牙事件关注
     *
     * @param deviceId          设备ID
     * @param serviceUUID       对应的服务UUID
     * @param characteristicUUID 对应的事件特征值UUID
     * @return 接口调用结果
     */
    public boolean unSubscribeBleEventEx(String deviceId,
                                          String serviceUUID,
                                          String characteristicUUID) {
        // As in the other Ex methods, no argument checks are made, and the capability check uses
        // 22.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "unSubscribeBleEventEx aiLifeService is null");
            return false;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(22)) {
            Log.warn(true, TAG, "unSubscribeBleEventEx version not match", -5);
            return false;
        }
        try {
            // Sends an empty Bundle in the extension slot, as subscribeBleEventEx does.
            return aiLifeService.unSubscribeBleEventEx(deviceId, serviceUUID, characteristicUUID, new Bundle());
        } catch (RemoteException e) {
            Log.error(true, TAG, "unSubscribeBleEventEx exception");
        }
        return false;
    }

    /**
     * 通过唯一deviceId连接蓝牙
     *
     * @param deviceId    设备ID
     * @param serviceUUID 对应的服务UUID
     * @param isManual    是否手动连接
     * @param callback 回调函数
     * @return 接口调用结果
     */
    public boolean connectBle(String deviceId, String serviceUUID,
                              boolean isManual, final RequestCallback callback) {
        // The callback is checked first because every later early exit reports to it. A null
        // callback gives false with only a log line.
        if (callback == null) {
            Log.warn(true, TAG, "connectBle callback is null");
            return false;
        }
        if (!(StringUtil.checkParamIsLegal(deviceId, 128)
                && StringUtil.checkParamIsLegal(serviceUUID, 64))) {
            // Invalid ids are reported with -4 and no log line. The callback runs on the caller's
            // thread before false is returned.
            callback.onResult(-4, "params is invalid, pls check");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "connectBle aiLifeService is null");
            // Each early failure both invokes the callback and returns false, so the caller sees
            // the same failure twice. Codes used: -4 for invalid params, -1 for a missing service,
            // -5 for an unsupported version.
            callback.onResult(-1, "aiLifeService is null");
            return false;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "connectBle version not match", -5);
            callback.onResult(-5, "service version is not supported");
            return false;
        }
        try {
            // The data field of the service result is dropped; RequestCallback receives only the
            // code and the message. Once the remote call is made, later results come from the
            // service and not from this method's return value.
            return aiLifeService.connectBle(deviceId, serviceUUID, isManual, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String msg, String data) {
                    callback.onResult(errorCode, msg);
                }
            });
        } catch (RemoteException e) {
            // Unlike the checks above, a RemoteException does not invoke the callback; the caller
            // sees only false.
            Log.error(true, TAG, "connectBle exception");
        }
        return false;
    }

    /**
     * 扩展连接蓝牙接口，增加了用于入参透传的扩展字段bundle
     *
     * @param deviceId          设备ID
     * @param serviceUUID       对应的服务UUID
     * @param characteristicUUID 对应的事件特征值UUID
     * @param bundle             Bundle bundle
     * @param requestCallback    回调函数
     * @return 接口调用结果
     */
    public boolean connectBleEx(String deviceId,
                                 String serviceUUID,
                                String characteristicUUID,
                                 Bundle bundle,
                                 final RequestCallback requestCallback) {
        // A null callback makes the method return false before any other work, with no log line.
        if (requestCallback == null) {
            return false;
        }
        // From here on, failures return false without calling requestCallback. No argument checks
        // are made, and bundle is handed to the service as given.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "connectBleEx aiLifeService is null");
            return false;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(22)) {
            Log.warn(true, TAG, "connectBleEx version not match", -5);
            return false;
        }
        try {
            return aiLifeService.connectBleEx(deviceId, serviceUUID, characteristicUUID, bundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int i, String s1, String s2) throws RemoteException {
                    // i is the result code and s1 the message; the device id s and the data s2 are
                    // not forwarded.
                    requestCallback.onResult(i, s1);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "connectBleEx exception");
        }
        return false;
    }

    /**
     * Wraps isBond in a new Bundle under the key "isBond" and delegates to the Bundle overload, so
     * all of its checks and callback behaviour apply. For example, isBond true sends a Bundle
     * holding isBond=true.
     */
    public boolean connectBleEx(String deviceId,
                                String serviceUUID,
                                String characteristicUUID,
                                boolean isBond,
                                final RequestCallback requestCallback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBond", isBond);
        return connectBleEx(deviceId, serviceUUID, characteristicUUID, bundle, requestCallback);
    }

    /**
     * 通过deviceId去除蓝牙设备
     *
     * @param deviceId          设备ID
     * @param serviceUUID       对应的服务UUID
     * @return 接口调用结果
     */
    public boolean disconnectBle(String deviceId, String serviceUUID) {
        // Same bounds as connectBle: 128 for the device id and 64 for the service UUID.
        if (!(StringUtil.checkParamIsLegal(deviceId, 128)
                && StringUtil.checkParamIsLegal(serviceUUID, 64))) {
            Log.warn(true, TAG, "disconnectBle params is invalid");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "disconnectBle aiLifeService is null");
            return false;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "disconnectBle version not match", -5);
            return false;
        }
        try {
            // The service's boolean is returned directly. There is no callback, so the outcome of
            // the disconnect is not reported through this method.
            return aiLifeService.disconnectBle(deviceId, serviceUUID);
        } catch (RemoteException e) {
            Log.error(true, TAG, "disconnectBle exception");
        }
        return false;
    }

    /**
     * 扩展接口，断开与蓝牙设备的连接
     *
     * @param deviceId          设备ID
     * @param serviceUUID       对应的服务UUID
     * @param characteristicUUID 对应的事件特征值UUID
     * @return 接口调用结果
     */
    public boolean disconnectBleEx(String deviceId,
                                    String serviceUUID,
                                    String characteristicUUID) {
        // No argument checks; the capability check with 22 applies, as in the other Ex methods.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "disconnectBleEx aiLifeService is null");
            return false;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(22)) {
            Log.warn(true, TAG, "disconnectBleEx version not match", -5);
            return false;
        }
        try {
            // Sends an empty Bundle in the extension slot, matching unSubscribeBleEventEx.
            return aiLifeService.disconnectBleEx(deviceId, serviceUUID, characteristicUUID, new Bundle());
        } catch (RemoteException e) {
            Log.error(true, TAG, "disconnectBleEx exception");
        }
        return false;
    }

    /**
     * 扩展接口，修改设备属性
     *
     * @param deviceId  设备ID
     * @param bundle       透传bundle
     * @param callback     回调函数
     */
    public void modifyDevicePropertyEx(String deviceId,
                                        Bundle bundle, final BaseCallback<Object> callback) {
        // A null callback returns silently. Because the method is void, none of the early exits
        // reach the caller except through the log.
        if (callback == null) {
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyDeviceProperityEx aiLifeService is null");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(22)) {
            Log.warn(true, TAG, "modifyDeviceProperityEx version not match", -5);
            return;
        }
        try {
            // The code, message and data go to BaseCallback unchanged; the device id from the
            // service is dropped.
            aiLifeService.modifyDevicePropertyEx(deviceId, bundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String msg, String data)
                        throws RemoteException {
                    callback.onResult(errorCode, msg, data);
                }
            });
        } catch (RemoteException e) {
            // A RemoteException is only logged; the callback is not invoked on this path.
            Log.error(true, TAG, "modifyDeviceProperityEx exception");
        }
    }

    /**
     * 设置标志位，允许接收远端已经连接上的蓝牙设备特征值变化的事件
     *
     * @param deviceId           设备ID
     * @param characteristicUUID 对应的事件特征值UUID
     * @param serviceUUID        对应的服务UUID
     * @param notifyType         通知类型
     */
    public boolean notifyBleCharacteristicValueChange(String deviceId, String characteristicUUID,
                                                      String serviceUUID,
                                                      ApiConstants.NotifyType notifyType) {
        // The bounds here differ from the subscribe and connect methods: 64 for the device id and
        // 128 for each UUID. A null notifyType also fails this check, so getNotifyType below is
        // never called on null.
        if (!(StringUtil.checkParamIsLegal(deviceId, 64)
                && StringUtil.checkParamIsLegal(characteristicUUID, 128)
                && StringUtil.checkParamIsLegal(serviceUUID, 128)
                && notifyType != null)) {
            Log.warn(true, TAG, "notifyBleCharacteristicValueChange params is invalid");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "notifyBleCharacteristicValueChange aiLifeService is null");
            return false;
        }
        // Gated on 6, like the other non-Ex methods.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "notifyBleCharacteristicValueChange version not match",
                    -5);
            return false;
        }

        try {
            // The enum is turned into its value with getNotifyType before the call. Arguments go
            // out as device id, characteristic UUID, then service UUID.
            return aiLifeService.notifyBleCharacteristicValueChange(deviceId, characteristicUUID, serviceUUID,
                    notifyType.getNotifyType());
        } catch (RemoteException e) {
            Log.error(true, TAG, "notifyBleCharacteristicValueChange exception");
        }
        return false;
    }

    /**
     * 通过唯一DeviceID向服务发送读蓝牙特征值
     *
     * @param deviceId           设备ID
     * @param characteristicUUID 对应的事件特征值UUID
     * @param serviceUUID        对应的服务UUID
     */
    public void readBleCharacteristicValue(String deviceId, String characteristicUUID,
                                           String serviceUUID) {
        // Same bounds as notifyBleCharacteristicValueChange. Since the method is void, failures
        // show only in the log.
        if (!(StringUtil.checkParamIsLegal(deviceId, 64)
                && StringUtil.checkParamIsLegal(characteristicUUID, 128)
                && StringUtil.checkParamIsLegal(serviceUUID, 128))) {
            Log.warn(true, TAG, "readBleCharacteristicValue params is invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "readBleCharacteristicValue aiLifeService is null");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "readBleCharacteristicValue version not match",
                    -5);
            return;
        }

        try {
            // No callback is passed, so nothing about the read result comes back from this call.
            aiLifeService.readBleCharacteristicValue(deviceId, characteristicUUID, serviceUUID);
        } catch (RemoteException e) {
            Log.error(true, TAG, "readBleCharacteristicValue exception");
        }
    }

    /**
     * 给蓝牙设备写值
     *
     * @param deviceId           设备ID
     * @param characteristicUUID 对应的事件特征值UUID
     * @param serviceUUID        对应的服务UUID
     * @param value              写入的值
     */
    public void writeBleCharacteristicValue(String deviceId, String characteristicUUID,
                                            String serviceUUID, String value) {

        // Checks the ids but not value, which reaches the service as given, whether null or empty.
        if (!(StringUtil.checkParamIsLegal(deviceId, 64)
                && StringUtil.checkParamIsLegal(characteristicUUID, 128)
                && StringUtil.checkParamIsLegal(serviceUUID, 128))) {
            Log.warn(true, TAG, "writeBleCharacteristicValue params is invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "writeBleCharacteristicValue aiLifeService is null");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "writeBleCharacteristicValue version not match",
                    -5);
            return;
        }

        try {
            // As with the read, no callback is supplied, so the outcome is not reported through
            // this method.
            aiLifeService.writeBleCharacteristicValue(deviceId, characteristicUUID, serviceUUID, value);
        } catch (RemoteException e) {
            Log.error(true, TAG, "writeBleCharacteristicValue exception");
        }
    }

    /**
     * 写服务的特征值
     */
    public void writeCharacteristic(String deviceId, String characteristicUUID, String serviceUUID,
                                    String value, String type, final BaseCallback bleBaseCallback) {

        // Here value is checked with bound 128, while characteristicUUID and type are not checked.
        // The device id uses 64 and the service UUID 128.
        if (!(StringUtil.checkParamIsLegal(deviceId, 64)
                && StringUtil.checkParamIsLegal(serviceUUID, 128)
                && StringUtil.checkParamIsLegal(value, 128))) {
            Log.warn(true, TAG, "writeCharacteristic params is invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "writeCharacteristic aiLifeService is null");
            return;
        }
        // Gated on 6, like the other non-Ex methods.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "writeCharacteristic version not match",
                    -5);
            return;
        }

        try {
            // Arguments go out with the service UUID before the characteristic UUID, the reverse
            // of this method's own parameter order; keep both sides in step when editing.
            aiLifeService.writeCharacteristic(deviceId, serviceUUID, characteristicUUID, value, type,
                    new ICommCallback.Stub() {
                        @Override
                        public void onResult(String deviceId, int errorCode, String msg, String data)
                                throws RemoteException {
                            // The code, message and data are forwarded unchanged. BaseCallback is
                            // used as a raw type here, unlike the BaseCallback<Object> of
                            // modifyDevicePropertyEx.
                            bleBaseCallback.onResult(errorCode, msg, data);
                        }
                    });
        } catch (RemoteException e) {
            Log.error(true, TAG, "writeCharacteristic exception");
        }
    }

    /**
     * 根据type值设置特征值通知
     *
     * @param deviceId           设备ID
     * @param characteristicUUID 对应的事件特征值UUID
     * @param serviceUUID        对应的服务UUID
     */
    public void setCharacteristicNotificationEx(String deviceId, String characteristicUUID,
                                                String serviceUUID, int type, final BaseCallback callback) {
        // No argument checks come before the binder lookup. Unlike the other Ex-named methods,
        // this one is gated on 6, not 22.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "setCharacteristicNotificationEx aiLifeService is null");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "setCharacteristicNotificationEx version not match",
                    -5);
            return;
        }

        try {
            // type is passed through as a plain int with no range check.
            aiLifeService.setCharacteristicNotificationEx(deviceId, characteristicUUID,
                    serviceUUID, type, new ICommCallback.Stub() {
                        @Override
                        public void onResult(String deviceId, int errorCode, String msg, String data)
                                throws RemoteException {
                            // The code, message and data go to the callback unchanged; the device
                            // id is dropped.
                            callback.onResult(errorCode, msg, data);
                        }
                    });
        } catch (RemoteException e) {
            Log.error(true, TAG, "setCharacteristicNotificationEx exception");
        }
    }

    /**
     * 分发蓝牙事件
     */
    public final void dispatchBleEvent(BleBaseCallback bleBaseCallback, int errorCode, String msg, String data) {
        // Only the code and the message are logged; data is not written to the log.
        Log.info(true, TAG, "errorCode : ", errorCode, "msg : ", msg);
        // The result code acts as an event type: each of six known values selects one
        // BleBaseCallback method, and any other value is ignored after logging. For example, code
        // 648015 with data d calls onCharacteristicRead(d).
        switch (errorCode) {
            case 648016 : //蓝牙特征值改变回调
                bleBaseCallback.onCharacteristicChanged(data);
                break;
            case 648015 :      //蓝牙特征值读回调
                bleBaseCallback.onCharacteristicRead(data);
                break;
            case 648014:      //给蓝牙特征值写数据回调
                bleBaseCallback.onCharacteristicWrite(data);
                break;
            case 648011:       //蓝牙连接状态
                // Null or empty data skips the callback and falls to break. Non-empty data must
                // parse as a JSON object carrying mac, status and newStatus.
                if (!TextUtils.isEmpty(data)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.parseObject(data);
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    if (jsonObject == null) {
                        Log.error(true, TAG, "parse json fail");
                        return;
                    }
                    // mac is read with getString, and both integers with JsonUtil.getInteger, so a
                    // missing key yields whatever those helpers return for it.
                    bleBaseCallback.onConnectionStateChange(jsonObject.getString("mac"),
                            JsonUtil.getInteger(jsonObject, "status"), JsonUtil.getInteger(jsonObject, "newStatus"));
                }
                break;
            case 648012:         //MTU改变
                if (!TextUtils.isEmpty(data)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.parseObject(data);
                    if (jsonObject == null) {
                        Log.error(true, TAG, "parse json fail");
                        return;
                    }
                    // mtu and status are read from the JSON object and passed in that order. As in
                    // the connection case, empty data means no callback.
                    bleBaseCallback.onMtuChanged(JsonUtil.getInteger(jsonObject, "mtu"),
                            JsonUtil.getInteger(jsonObject, "status"));
                }
                break;
            case 648013:      //发现新的蓝牙服务
                try {
                    // data must be a decimal integer; for example, "0" gives
                    // onServicesDiscovered(0). A non-numeric string or null makes Integer.parseInt
                    // throw NumberFormatException, which is logged, and the callback is not
                    // invoked.
                    bleBaseCallback.onServicesDiscovered(Integer.parseInt(data));
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "onServicesDiscovered exception");
                }
                break;
            // Codes outside the six above are dropped after the log line at the top of the method.
            default:
                break;
        }
    }

}
