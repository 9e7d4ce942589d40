/*
 * Scans for one known device through DeviceAddApi and reports a match to a caller's callback. init
 * stores a BLE or AP MAC, a product id and connectCallback, points scanListener at onScanEvent and
 * calls startScan. initCoap stores a serial number and mCoapCallback, points scanListener at
 * onCoapScanEvent and calls startCoapScan. Discovery events come back through that listener, and
 * their data is parsed as a JSON array and matched against the stored fields; the first match is
 * reported. The singleton shares productId, sessionId and scanListener across both flows, so each
 * init call overwrites what the other set, and stopScan ends the session saved when the session
 * was created.
 */
package com.huawei.hilink.framework.template.manager;

import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.fa.nearby.NearByDiscoverySpecData;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.List;

import unnamed.JsonUtils;

/**
 * 设备扫描工具类
 */
public class DeviceScanManager {
    public static final String TAG = DeviceScanManager.class.getSimpleName();

    /**
     * Used as the scan count by startScan; COAP_SCAN_COUNT is the count for startCoapScan.
     */
    public static final int MAX_SCAN_COUNT = 10;

    public static final int COAP_SCAN_COUNT = 3;

    /**
     * Despite the name, startScan passes this as the scan time, and it stays 0 unless bleMac is
     * set.
     */
    public static final int NO_SCAN_COUNT = 0;

    public static final int BLE_SCAN_TIME = 10000;

    /**
     * Passed as the scan time, not a count, by startCoapScan.
     */
    public static final int COAP_SCAN_COUNT_T = 3000;

    public static final String SEPARATOR_BLE_MAC = ":";

    public static final String EVENT_ON_SESSION_CREATED = "onSessionCreated";

    public static final String EVENT_ON_DEVICE_DISCOVERED = "onDeviceDiscovered";

    public static final String EVENT_ON_DEVICE_DISCOVERY_FINISHED = "onDeviceDiscoveryFinished";

    public static final String EVENT_ON_FAILURE = "onFailure";

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built object.
     */
    public static volatile DeviceScanManager instance = null;

    public static final Object INSTANCE_LOCK = new Object();

    /**
     * Set from the data of the onSessionCreated event and never cleared, so stopScan stops the
     * most recent session, which may already be finished.
     */
    public String sessionId;

    /**
     * Read when a scan starts and handed to DeviceAddApi, so it must be set before startScan or
     * startCoapScan runs.
     */
    public BaseCallback<String> scanListener;

    public String bleMac;

    public String apMac;

    /**
     * event starts at -1, is reset to -1 by init, and is written only while filtering BLE results.
     * The Wi-Fi match reports -1.
     */
    public int event = -1;

    /**
     * This holds bleMac with ":" removed. init clears it, and it is refreshed only when bleMac is
     * non-empty.
     */
    public String groundBleMac;

    public String productId;

    public BaseCallback<Integer> connectCallback;

    public BaseCallback<String> mCoapCallback;

    public String deviceSn;

    /**
     * Lock only on first use; the second null check stops two threads that both passed the first
     * one from building two instances.
     */
    public static DeviceScanManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DeviceScanManager();
                }
            }
        }
        return instance;
    }

    public final void startCoapScan() {
        Log.info(true, TAG, "ready to start device scan coap");
        DeviceScanEntity deviceScanEntity = new DeviceScanEntity();
        deviceScanEntity.setScanCount(COAP_SCAN_COUNT);
        deviceScanEntity.setScanTime(COAP_SCAN_COUNT_T);
        deviceScanEntity.setScanType(4);

        DeviceAddApi.startDeviceScan(JsonUtils.toJsonString(deviceScanEntity),
            null, scanListener);
    }

    /**
     * With no MAC there is nothing to match, so no scan starts. When bleMac is set the scan time
     * becomes 10000; otherwise it stays 0.
     */
    public final void startScan() {
        if (TextUtils.isEmpty(apMac) && TextUtils.isEmpty(bleMac)) {
            Log.info(true, TAG, "mApMac and mBleMac is null so return");
            return;
        }
        Log.info(true, TAG, "ready to start device scan");
        DeviceScanEntity deviceScanEntity = new DeviceScanEntity();
        deviceScanEntity.setScanCount(MAX_SCAN_COUNT);
        deviceScanEntity.setScanTime(NO_SCAN_COUNT);
        deviceScanEntity.setScanType(255);

        if (!TextUtils.isEmpty(bleMac)) {
            Log.info(true, TAG, "mBleMac is not empty");
            deviceScanEntity.setScanTime(BLE_SCAN_TIME);
        }
        DeviceAddApi.startDeviceScan(JsonUtils.toJsonString(deviceScanEntity),
            null, scanListener);
    }

    public final void onScanEvent(int code, String event, String data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // The literal cases equal the EVENT_ON_* constants; only the discovery case names its
        // constant.
        switch (event) {
            case "onSessionCreated":
                // Saved first so that stopScan can later stop this session.
                sessionId = data;
                Log.info(true, TAG, "startDeviceScan() start scan");
                break;
            case EVENT_ON_DEVICE_DISCOVERED:
                onDeviceDiscovered(data);
                Log.info(true, TAG, "startDeviceScan() onDeviceDiscovered, data = ", CommonLibUtil.fuzzyData(data));
                break;
            case "onDeviceDiscoveryFinished":
                Log.info(true, TAG, "startDeviceScan() onDeviceDiscoveryFinished");
                break;
            case "onFailure":
                Log.info(true, TAG, "startDeviceScan() onFailure");
                break;
            default:
                break;
        }
    }

    public final void onCoapScanEvent(int code, String event, String data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "onSessionCreated":
                sessionId = data;
                Log.info(true, TAG, "startDeviceScan() start scan");
                break;
            case EVENT_ON_DEVICE_DISCOVERED:
                onDeviceCoapDiscovered(data);
                Log.info(true, TAG, "startDeviceScan() onDeviceDiscovered, data = ", CommonLibUtil.fuzzyData(data));
                break;
            case "onDeviceDiscoveryFinished":
                Log.info(true, TAG, "startDeviceScan() onDeviceDiscoveryFinished");
                // The finished event is always reported as a failure (-1) to mCoapCallback, even
                // when the scan already reported a match.
                onDeviceCoapScanFinished();
                break;
            case "onFailure":
                Log.info(true, TAG, "startDeviceScan() onFailure");
                break;
            default:
                break;
        }
    }

    public final void filterBleDeviceByMac(String data) {
        // Empty or unparsable data ends the pass without touching event or calling back.
        List<AddBleDeviceInfo> addBleDeviceInfoList = JsonUtils.parseJsonArrayAs(data, AddBleDeviceInfo.class);
        if (addBleDeviceInfoList == null || addBleDeviceInfoList.isEmpty()) {
            Log.warn(true, TAG, "AddBleDeviceInfo List is abnormal");
            return;
        }
        for (AddBleDeviceInfo bleDeviceInfo : addBleDeviceInfoList) {
            if (bleDeviceInfo == null) {
                continue;
            }
            String bleDeviceMac = bleDeviceInfo.getMac();
            String bleProductId = bleDeviceInfo.getProductId();
            if (TextUtils.isEmpty(bleDeviceMac)) {
                Log.info(true, TAG, "bleDeviceMac is null");
                continue;
            }
            // event is overwritten for every entry that has a MAC, before the match test. It
            // therefore holds the value of the matched device on success, or of the last entry
            // checked otherwise.
            event = NearByDiscoverySpecData.getSpecialEventTopBits(bleDeviceInfo.getCustomData());
            // Colons are stripped from both sides and the compare ignores case. For example,
            // "AA:BB:CC:DD:EE:FF" matches a stored "aa:bb:cc:dd:ee:ff".
            bleDeviceMac = bleDeviceMac.replace(SEPARATOR_BLE_MAC, "");
            if (!TextUtils.isEmpty(bleMac)) {
                groundBleMac = bleMac.replace(SEPARATOR_BLE_MAC, "");
            }
            // Product ids must be equal, and two null ids count as equal. Without connectCallback
            // a matching entry is skipped rather than reported.
            if (bleDeviceMac.equalsIgnoreCase(groundBleMac) && TextUtils.equals(bleProductId, productId)
                && connectCallback != null) {
                Log.info(true, TAG, "filterBleDeviceByMac success! ble mProductId ", productId, "mEvent =", event);
                connectCallback.onResult(0, "jumpToReConfigureDialogActivity", event);
                // Only the first match is reported, and the scan keeps running.
                return;
            }
        }
    }

    public final void onCoapDeviceDiscovery(String data) {
        // coap协议扫描到的设备信息
        List<AddDeviceInfo> addDeviceInfoList = JsonUtils.parseJsonArrayAs(data, AddDeviceInfo.class);
        if (addDeviceInfoList == null || addDeviceInfoList.isEmpty()) {
            Log.warn(true, TAG, "onCoapDeviceDiscovery addDeviceInfoList is abnormal");
            return;
        }
        for (AddDeviceInfo addDeviceInfo : addDeviceInfoList) {
            if (addDeviceInfo == null) {
                continue;
            }
            Log.info(true, TAG,
                "onCoapDeviceDiscovery addDeviceInfo is " + CommonLibUtil.fuzzyData(addDeviceInfo.toString()));
            String discoveryProductId = addDeviceInfo.getProductId();
            // Entries without a serial number cannot match, so they are skipped before
            // DeviceUtils.isSnMatch is called.
            if (TextUtils.isEmpty(addDeviceInfo.getDeviceSn())) {
                Log.info(true, TAG, "onCoapDeviceDiscovery deviceSn is null");
                continue;
            }
            if (DeviceUtils.isSnMatch(addDeviceInfo.getDeviceSn(), deviceSn)
                && TextUtils.equals(discoveryProductId, productId) && mCoapCallback != null) {
                // 扫到设备，去设备绑定
                Log.info(true, TAG, "callback gotoDeviceAddProcessAfterCoap()");
                // The whole matched entry is sent back as JSON, and the scan is stopped right
                // after this call.
                mCoapCallback.onResult(0, "gotoDeviceAddProcessAfterCoapToNext", JsonUtils.toJsonString(addDeviceInfo));
                stopScan();
                return;
            }
        }
    }

    public final void onDeviceCoapDiscovered(String data) {
        Log.info(true, TAG, "onDeviceCoapDiscovered");
        onCoapDeviceDiscovery(data);
    }

    /**
     * init the scan service
     *
     * @param mac mac
     * @param apMacc apMacc
     * @param mProductId mProductId
     * @param callback callback
     */
    public void init(String mac, String apMacc, String mProductId, BaseCallback<Integer> callback) {
        // These fields are set before startScan, which reads bleMac, apMac and scanListener. event
        // and groundBleMac are reset so that a previous scan's values are not reported.
        this.bleMac = mac;
        this.apMac = apMacc;
        this.productId = mProductId;
        this.connectCallback = callback;
        this.event = -1;
        this.groundBleMac = null;
        this.scanListener = this::onScanEvent;
        startScan();
    }

    /**
     * init the coap scan service
     *
     * @param sn sn
     * @param mProductId mProductId
     * @param callback callback
     */
    public void initCoap(String sn, String mProductId, BaseCallback<String> callback) {
        // Unlike init, this keeps the old bleMac, apMac, event and connectCallback and replaces
        // only the shared productId and listener.
        this.deviceSn = sn;
        this.productId = mProductId;
        this.mCoapCallback = callback;
        this.scanListener = this::onCoapScanEvent;
        startCoapScan();
    }

    public final void onDeviceCoapScanFinished() {
        Log.info(true, TAG, "onDeviceCoapScanFinished failed");
        // mCoapCallback is read here without a null check, so initCoap must have set it before
        // this event arrives.
        mCoapCallback.onResult(-1, "onDeviceCoapScanFinished", "");
    }

    public final void onDeviceDiscovered(String data) {
        Log.info(true, TAG, "onDeviceDiscovered");
        // A set bleMac selects BLE matching. Otherwise Wi-Fi matching compares apMac, which
        // startScan guarantees is set.
        if (!TextUtils.isEmpty(bleMac)) {
            filterBleDeviceByMac(data);
        } else {
            filterWifiDeviceByMac(data);
        }
    }

    public final void filterWifiDeviceByMac(String data) {
        List<AddDeviceInfo> addDeviceInfoList = JsonUtils.parseJsonArrayAs(data, AddDeviceInfo.class);

        if (addDeviceInfoList == null || addDeviceInfoList.isEmpty()) {
            Log.warn(true, TAG, "addDeviceInfoList is abnormal");
            return;
        }

        for (AddDeviceInfo addDeviceInfo : addDeviceInfoList) {
            if (addDeviceInfo == null) {
                continue;
            }
            Log.info(TAG, "addDeviceInfo is" + CommonLibUtil.fuzzyData(addDeviceInfo.toString()));
            String deviceMac = addDeviceInfo.getMac();
            String discoveryProductId = addDeviceInfo.getProductId();
            if (TextUtils.isEmpty(deviceMac)) {
                Log.info(true, TAG, "apMac is null");
                continue;
            }
            // Unlike the BLE path, this compare is exact and case-sensitive, so "AA:BB" does not
            // match "aa:bb". The reported event is the value set by init, -1, unless an earlier
            // BLE pass changed it.
            if (TextUtils.equals(deviceMac, apMac)
                && TextUtils.equals(discoveryProductId, productId)) {
                if (connectCallback != null) {
                    // 前端弹出重配弹窗
                    Log.info(true, TAG, "callback jumpToReConfigureDialogActivity()");
                    connectCallback.onResult(0, "jumpToReConfigureDialogActivity", event);
                    return;
                }
            }
            // The fallback compares against groundBleMac. This path runs only with bleMac empty,
            // so groundBleMac is null after init, and null never matches.
            deviceMac = deviceMac.replace(SEPARATOR_BLE_MAC, "");
            if (!TextUtils.isEmpty(bleMac)) {
                groundBleMac = bleMac.replace(SEPARATOR_BLE_MAC, "");
            }
            if (deviceMac.equalsIgnoreCase(groundBleMac) && TextUtils.equals(discoveryProductId, productId)
                && connectCallback != null) {
                Log.info(true, TAG, "filterWifieDeviceByMac success!");
                connectCallback.onResult(0, "jumpToReConfigureDialogActivity", event);
                return;
            }
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        Log.info(true, TAG, "stopDeviceScan()");
        // Clearing the listener and connectCallback means a new scan needs init or initCoap to set
        // them again; mCoapCallback is left in place.
        this.scanListener = null;
        this.connectCallback = null;
        // With no session created yet, only the local fields are cleared.
        if (sessionId != null) {
            DeviceAddApi.stopDeviceScan(sessionId);
        }
    }
}
