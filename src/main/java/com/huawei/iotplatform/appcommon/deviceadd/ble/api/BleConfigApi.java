package com.huawei.iotplatform.appcommon.deviceadd.ble.api;

import android.content.Context;

import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.ParamsCheckUtil;

import unnamed.BooleanCallback;
import unnamed.LocationReporter;
import unnamed.BleConfigManager;
import unnamed.BleConfigCallback;
import unnamed.SpeakerIdCallback;
import unnamed.BleConfigResponseCallback;
import unnamed.SpeakerManager;
import unnamed.CloudHttpClientManager;
import unnamed.TextListener;
import unnamed.BleDevice;

/**
 * Stateless static entry point for BLE network configuration; each call forwards to a singleton
 * manager.
 */
public class BleConfigApi {

    public static final String TAG = "BleConfigApi";


    public static void getSpeakerDeviceId(String sn, SpeakerIdCallback callback) {
        SpeakerManager.getInstance().fetchSpeakerId(sn, callback);
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public static void init(Context context) {
        BleConfigManager.getInstance().init(context);
    }

    /**
     * Send normal msg.
     * 发送普通信息
     * @param device the device BleDevice
     * @param msg the msg
     * @param listener the listener
     */
    public static void sendNormalMsg(BleDevice device, String msg,
                                     BleConfigResponseCallback listener) {
        BleConfigManager.getInstance().sendMsg(device, msg, listener);
    }

    /**
     * Sets cfg info.
     *
     * @param newConfigInfo the cfg info
     * @param listener receives whether the info was accepted
     */
    public static void setBleDeviceConfigInfo(BleConfigInfo newConfigInfo, BooleanCallback listener) {
        // With no listener the info is neither checked nor applied, so the stored configuration
        // stays as it was.
        if (listener == null) {
            return;
        }

        boolean result = false;
        // The single-pass loop lets a failed check break out to one shared report; a non-null
        // listener always gets exactly one result.
        do {
            if (!ParamsCheckUtil.checkDeviceNetConfigInfo(newConfigInfo)) {
                break;
            }
            // The URLs are applied before the manager stores the info, and neither happens unless
            // the check passes.
            CloudHttpClientManager.getInstance().applyConfig(newConfigInfo);
            BleConfigManager.getInstance().setConfigInfo(newConfigInfo);
            result = true;
        } while (false);

        // False means only that the check rejected the info; nothing was applied.
        listener.onResult(result);
    }

    /**
     * Start cfg.
     *
     * @param device the device
     * @param callback the callback
     */
    public static void startBleDeviceConfig(BleDevice device, BleConfigCallback callback) {
        BleConfigManager.getInstance().startDeviceConfig(device, callback);
    }

    /**
     * Stop cfg.
     *
     * @param device the device
     */
    public static void stopBleDeviceConfig(BleDevice device) {
        BleConfigManager.getInstance().stopConfig(device);
    }

    /**
     * 上报当前位置
     * @param listener TextListener
     */
    public static void reportLocationInfoToCloud(final TextListener listener) {
        LocationReporter.getInstance().startReporting(listener);
    }


    /**
     * 上报模糊位置
     * @param source String
     * @param listener TextListener
     */
    public static void reportFuzzyLocationToCloud(String source,final TextListener listener) {
        LocationReporter.getInstance().startReportingWithDeviceId(source,listener);
    }

}
