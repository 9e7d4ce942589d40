/*
 * Sends device scan, device bind and one-key BLE registration requests to the remote
 * IAiLifeOpenService, and turns the service's replies back into calls on the caller's callback.
 * Each public method checks its inputs first. If the callback is null it returns without doing
 * anything; if an argument is missing it reports -4 right away. Otherwise it hands a lambda to
 * AidlCallHelper.callAidlVoid, which receives the service. The private helpers serialize the
 * parameter objects to JSON with fastjson. They then wrap the caller's callback in an
 * ICommCallback.Stub that maps event names or error codes onto the callback's methods. One
 * instance is shared through a lazily created singleton.
 */
package com.huawei.ailife.service.kit.manager;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.DeviceBindCallback;
import com.huawei.ailife.service.kit.callback.DeviceScanCallback;
import com.huawei.ailife.service.kit.params.BindParams;
import com.huawei.ailife.service.kit.params.BleBindParams;
import com.huawei.ailife.service.kit.params.ScanParams;
import com.huawei.hilink.framework.kit.entity.BleDeviceRegisterCallbackEntity;
import com.huawei.ailife.service.kit.result.DiscoveredDevice;

import java.util.List;

import unnamed.AidlCallHelper;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitJsonUtil;
import unnamed.AiLifeKitLog;

/**
 * device add manager
 */
public class DeviceAddManager {
    public static final String TAG = DeviceAddManager.class.getSimpleName();

    /**
     * This is static and takes only the service, so stopDeviceBind can pass it as the method
     * reference DeviceAddManager::stopService. Unlike stopDeviceScan, it sends no device or
     * session id.
     */
    public static void stopService(IAiLifeOpenService service) throws RemoteException {
        service.stopDeviceBind();
    }

    private void scanDevices(ScanParams scanParams, final DeviceScanCallback callback,
                             IAiLifeOpenService service) throws RemoteException {
        // The ScanParams object reaches the service only as this fastjson string.
        String data = JSON.toJSONString(scanParams);
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String event, String data) {
                // An event with no name is dropped before the switch, which would throw on a null
                // string. Names not listed below fall to default and are ignored too.
                if (TextUtils.isEmpty(event)) {
                    return;
                }
                switch (event) {
                    case "onSessionCreated":
                        callback.onSessionCreated(data);
                        break;
                    case "onDeviceDiscovered":
                        // The device list is parsed from the data payload and passed on exactly as
                        // parseList returns it.
                        List<DiscoveredDevice> discoveredDevices = AiLifeKitJsonUtil.parseList(data, DiscoveredDevice.class);
                        callback.onDeviceDiscovered(discoveredDevices);
                        break;
                    case "onFailure":
                        // Scan failures use the transport errorCode argument. A bind failure
                        // instead reads its code from the data payload.
                        callback.onFailure(errorCode);
                        break;
                    case "onDeviceDiscoveryFinished":
                        callback.onDeviceDiscoveryFinished();
                        break;
                    default:
                        break;
                }
            }
        };
        service.startDeviceScan(data, commCallback);
    }

    /**
     * Two forms of bind parameters go to the service: bindParams is passed unchanged as the first
     * argument, and bindParam is serialized to JSON as the third.
     */
    private void bindDevice(String bindParams, String deviceId, BindParams bindParam,
                            final DeviceBindCallback callback, IAiLifeOpenService service) throws RemoteException {
        String data = JSON.toJSONString(bindParam);
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String event, String data) {
                // Every bind reply goes to processDeviceBindEvent, which uses only the event name
                // and the data. The errorCode argument is not read on this path.
                processDeviceBindEvent(event, data, callback);
            }
        };
        service.startDeviceBind(bindParams, deviceId, data, commCallback);
    }

    private void registerBleDevice(String deviceId, String secretKey, BleBindParams bleBindParams,
                                   final DataCallback<BleDeviceRegisterCallbackEntity> callback,
                                   IAiLifeOpenService service) throws RemoteException {
        String bindParam = JSON.toJSONString(bleBindParams);
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String s, int errorCode, String error, String data) {
                // Success depends only on errorCode being 0. On any other code, the third argument
                // (named error here) becomes the failure message.
                if (errorCode == 0) {
                    BleDeviceRegisterCallbackEntity bleDeviceRegisterCallbackEntity =
                            AiLifeKitJsonUtil.parseObject(data, BleDeviceRegisterCallbackEntity.class);
                    callback.onSuccess(bleDeviceRegisterCallbackEntity);
                    return;
                }
                callback.onFailure(errorCode, error);
            }
        };
        service.oneKeyRegisterDevice(deviceId, secretKey, bindParam, commCallback);
    }


    /**
     * This lazily created shared instance is volatile, so a thread that sees it as non-null also
     * sees it fully constructed.
     */
    public static volatile DeviceAddManager sInstance = null;
    public static final Object LOCK = new Object();

    public static DeviceAddManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under
        // LOCK, stops two threads that both passed the outer check from each creating an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DeviceAddManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * multi-device, one-key-register device
     * @param deviceId the sn of unregister device
     * @param MAC the mac address of unregister device
     * @param bleBindParams  request data so-ble-bind
     * @param callback result data so-ble-bind
     */
    public void oneKeyRegisterDevice(final String deviceId, final String MAC, final BleBindParams
        bleBindParams, final DataCallback<BleDeviceRegisterCallbackEntity> callback) {
        // With no callback there is nowhere to report a result, so no remote call is made.
        if (callback == null) {
            return;
        }
        // A missing device id, MAC or parameter object is reported at once as -4 with an empty
        // message, before the service is contacted. The MAC is forwarded as the secretKey argument
        // of registerBleDevice.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(MAC) || bleBindParams == null) {
            callback.onFailure(-4, "");
            return;
        }
        AidlCallHelper.callAidlVoid(service -> registerBleDevice(deviceId, MAC, bleBindParams, callback, service));
    }

    /**
     * start device bind
     *
     * @param bindParams bind params
     * @param devId hilink device id
     * @param bindParam bind params
     * @param callback service kit bind call back
     */
    public void startDeviceBind(final String bindParams, final String devId, final BindParams bindParam,
                                final DeviceBindCallback callback) {
        if (callback == null) {
            return;
        }
        // Only devId and bindParam are checked. The bindParams string is forwarded even when it is
        // empty or null.
        if (TextUtils.isEmpty(devId) || bindParam == null) {
            callback.onFailure(-4);
            return;
        }
        AidlCallHelper.callAidlVoid(service -> bindDevice(bindParams, devId, bindParam, callback, service));
    }

    /**
     * start device scan
     *
     * @param scanParams scan param entity
     * @param callback   service kit scan call back
     */
    public void startDeviceScan(final ScanParams scanParams, final DeviceScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (scanParams == null) {
            callback.onFailure(-4);
            return;
        }
        AidlCallHelper.callAidlVoid(service -> scanDevices(scanParams, callback, service));
    }

    /**
     * stop device bind
     */
    public void stopDeviceBind() {
        AidlCallHelper.callAidlVoid(DeviceAddManager::stopService);
    }

    /**
     * stop device scan
     *
     * @param scanSessionId session id of the scan
     */
    public void stopDeviceScan(final String scanSessionId) {
        // An empty or null session id is ignored without any callback, because this method has
        // none.
        if (TextUtils.isEmpty(scanSessionId)) {
            return;
        }
        AidlCallHelper.callAidlVoid(service -> service.stopDeviceScan(scanSessionId));
    }

    /**
     * Converts one bind event into a callback call. For example, event "onStatus" with data "3" is
     * parsed to 3 and reaches onStatus(3). If the data does not parse to an integer, the result is
     * null: a warning is logged and the callback is not called. Unknown events are only logged.
     */
    private void processDeviceBindEvent(String event, String data, DeviceBindCallback callback) {
        AiLifeKitLog.info(true, TAG, "processDeviceBindEvent: ", event);
        switch (event) {
            case "onStatus":
                Integer status = AiLifeKitJsonUtil.parseObject(data, Integer.class);
                if (status == null) {
                    AiLifeKitLog.warn(true, TAG, "processDeviceBindEvent status is null");
                    return;
                }
                AiLifeKitLog.info(true, TAG, "processDeviceBindEvent status is ", status);
                callback.onStatus(status);
                break;
            case "onSuccess":
                callback.onSuccess(data);
                break;
            case "onFailure":
                // The failure code is read from the data payload, so a payload that does not parse
                // to an integer means the failure is never reported.
                Integer errorCode = AiLifeKitJsonUtil.parseObject(data, Integer.class);
                if (errorCode == null) {
                    AiLifeKitLog.warn(true, TAG, "processDeviceBindEvent errorCode is null");
                    return;
                }
                callback.onFailure(errorCode);
                break;
            default:
                AiLifeKitLog.warn(true, TAG, "processDeviceBindEvent other event ", event);
                break;
        }
    }
}
