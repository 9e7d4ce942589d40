/*
 * Wraps one NetReconfigureTags manager, built from a version number in the constructor, and
 * exposes speaker, SPEKE and BLE connection operations that each check their inputs, log, then
 * forward to that manager. Every instance method shares the same bleManager field, which callers
 * can also reach directly through the public field or getBleManager. Invalid inputs either end the
 * call silently or are reported through the callback with an error code, depending on the method.
 */
package com.huawei.iotplatform.appcommon.deviceadd.ble.api;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;

import unnamed.BleConfigLog;
import unnamed.SecureConnectParam;
import unnamed.BleConfigCallback;
import unnamed.BleConfigResponseCallback;
import unnamed.NetReconfigureTags;
import unnamed.BleDevice;
import unnamed.MessageResultCallback;

public class BleSpekeConfigApi {
    public static final String TAG = "BleSpekeConfigApi";
    /**
     * Public and non-final, so code outside this class can replace the manager that every method
     * below delegates to.
     */
    public NetReconfigureTags bleManager;

    /**
     * Instantiates a new api with its ble manager.
     */
    public BleSpekeConfigApi(int version) {
        bleManager = new NetReconfigureTags(version);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 发送speak pin到设备
     *
     * @param entity secureConnect实体
     * @param listener 回调
     */
    public void sendSpeakPin(SecureConnectParam entity, BleConfigResponseCallback listener) {
        BleConfigLog.logInfo(TAG, "send speak pin to device.");

        // With no listener the request is dropped after a warning, so nothing is sent and no
        // result can reach the caller.
        if (listener == null) {
            BleConfigLog.logWarn(TAG, "callback is null.");
            return;
        }

        if (null == entity) {
            Log.warn(true, TAG, "entity is null");
            // A null entity is reported back as an empty response with code -4 and is never passed
            // to the manager.
            listener.onResponse("", -4);
            return;
        }
        bleManager.sendSpeakPin(entity, listener);
    }

    /**
     * 获取蓝牙注册数据
     *
     * @param device 蓝牙设备
     * @param configInfo 配网信息
     */
    public void getBleRegisterData(BleDevice device, BleConfigInfo configInfo) {
        Log.info(true, TAG, "get ble register date.");
        bleManager.sendRegisterData(device, configInfo);
    }

    /**
     * 发送语音设备SPEEK配网的配网信息
     *
     * @param serial 设备序列号
     * @param object 配网信息
     * @param listener 回调
     */
    public void sendConfigData(String serial, Object object, BleConfigResponseCallback listener) {
        // All three inputs are required; if any is missing the method returns after logging
        // without calling the listener, so the caller gets no callback at all.
        if (TextUtils.isEmpty(serial) || null == object || null == listener) {
            BleConfigLog.logWarn(TAG, "send config data error, inputs is null.");
            return;
        }
        BleConfigLog.logInfo(TAG, "send config data to device.");
        bleManager.sendConfigData(serial, object, listener);
    }

    /**
     * 通过蓝牙发送消息到设备
     *
     * @param msg 要发送的消息
     * @param listener 回调函数，函数的信息会在异步信息到达时回调，不能为null
     */
    public void sendNormalMsg(String msg, final BaseCallback<String> listener) {
        Log.info(true, TAG, "send msg");
        if (listener == null) {
            Log.warn(true, TAG, "send msg fail for callback is null");
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            // An empty or null message is answered at once with code -1 and is never sent.
            listener.onResult(-1, "msg is null", "");
            return;
        }
        bleManager.getMessageSender().send(msg, new MessageResultCallback() {
            @Override
            public void onResult(int resultCode, String message, String data) {
                // The returned data is logged through fuzzyData rather than as raw text.
                Log.info(getTag(), "send msg response code:", resultCode, " data: ",
                        CommonLibUtil.fuzzyData(data));
                // Any nonzero result collapses to -1, for example code 3 becomes -1, and the
                // message and data are replaced by empty strings, so callers learn only success or
                // failure.
                listener.onResult(0 == resultCode ? 0 : -1, "", "");
            }
        });
    }

    /**
     * 连接蓝牙设备
     *
     * @param device 蓝牙扫描结果类
     * @param listener 回调函数，函数的信息会在异步信息到达时回调，不能为null
     */
    public void connectDevice(BleDevice device, BleConfigCallback listener) {
        if (null == device || null == listener) {
            BleConfigLog.logWarn(TAG, "connect device error, inputs is null.");
            return;
        }
        Log.info(true, TAG, "connect device ", device.getDeviceType(), " .");
        // The manager receives a new BleDevice built from the caller's getters, so the caller's
        // object is not the one passed on; only the eight fields set here carry over.
        BleDevice cloneDevice = new BleDevice();
        cloneDevice.mac = device.getAddress();
        cloneDevice.name = device.getName();
        cloneDevice.id = device.getId();
        cloneDevice.serviceUuid = device.getServiceUuid();
        cloneDevice.extraData = device.getExtraData();
        cloneDevice.pairingKey = device.getPairingKey();
        cloneDevice.pairingCode = device.getPairingCode();
        cloneDevice.deviceType = device.getDeviceType();
        bleManager.connect(cloneDevice, listener);
    }

    /**
     * 断开连接
     */
    public void disconnectDevice() {
        BleConfigLog.logInfo(TAG, "disconnect device.");
        bleManager.disconnect();
    }

    /**
     * 发送语音设备SPEEK配网的回复信息
     *
     * @param SpeekConfigData 需要发送的SPEEK配网的回复信息
     * @param listener 回调函数，函数的信息会在异步信息到达时回调，不能为null
     */
    public void sendSpekeData(String SpeekConfigData, BleConfigResponseCallback listener) {
        // As in sendConfigData, missing inputs end the call after a warning without invoking the
        // listener.
        if (TextUtils.isEmpty(SpeekConfigData) || null == listener) {
            BleConfigLog.logWarn(TAG, "send data error, inputs is null.");
            return;
        }
        Log.info(true, TAG, "SpeakerNum", bleManager.getSpeakerNum(), " send speke data to device");
        bleManager.sendSpekeData(SpeekConfigData, listener);
    }


    public NetReconfigureTags getBleManager() {
        return bleManager;
    }
}
