package com.huawei.iotplatform.appcommon.localcontrol.openapi;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlConstants.Control;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlConstants.Param;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlConstants.Scan;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkDevice;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.listener.LocalDeviceDataReportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceControlSyncTask;
import unnamed.UdpScanner;
import unnamed.LocalDeviceControlManager;
import unnamed.LocalDeviceScanManager;
import unnamed.TaskExecutors;
import unnamed.UserDeviceTask;
import unnamed.DeviceServiceUtil;
import unnamed.LocalControlManager;

/**
 * Entry point for local device scanning and control; every method hands off to a manager singleton
 * or a background task on TaskExecutors.EXECUTOR.
 */
public class LocalControlApi {
    public static final String TAG = "LocalControlApi";

    public static final Object LOCK = new Object();

    /**
     * Created eagerly; public and volatile, so a reset to null is seen by getInstance from any
     * thread.
     */
    public static volatile LocalControlApi instance = new LocalControlApi();

    public LocalControlApi() {
        this.init();
    }

    public static LocalControlApi getInstance() {
        if (instance == null) {
            // Double-checked under LOCK so that, after a reset, concurrent callers build only one
            // replacement.
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LocalControlApi();
                }
            }
        }

        return instance;
    }

    public final void init() {

    }

    /**
     * Start a scan task.
     * <br> type: type name of device; defaults to HiLink when missing</>
     * <br> is_need_support_unicast: false disables scanning the known speaker IPs</>
     * <p>The task ID is reported through the callback with Scan.SCAN_ID; failures with Scan.FAILED.</>
     * @param params  scan params.
     * @param callback response receiver.
     */
    public void startScan(Map<String, Object> params, BaseCallback<List<String>> callback) {
        Log.info(true, TAG, "startScan");
        // Without a callback there is no way to report a task ID or a failure, so nothing is
        // started.
        if (callback == null) {
            return;
        }

        if (params == null) {
            // A null map is reported as Scan.FAILED, not Scan.PARA_ERROR.
            callback.onResult(Scan.FAILED, "scan params error", null);
            return;
        }

        Object deviceType = params.get(Param.TYPE_FIELD_NAME);
        String scanDeviceType;
        // A missing or non-String type falls back to HiLink, e.g. {"type": 5} scans as
        // type_HiLink.
        if (deviceType instanceof String) {
            scanDeviceType = (String) deviceType;
        } else {
            scanDeviceType = Param.HILINK;
        }
        Log.info(true, TAG, "startScan", scanDeviceType);

        // start scan and inform user if scan task started successfully
        LocalDeviceScanManager manager = LocalDeviceScanManager.getInstance();

        UdpScanner scanner = manager.startScan(scanDeviceType, params, callback);
        if (scanner != null) {
            List<String> taskIdList = new ArrayList<>();
            taskIdList.add(scanner.getTaskId());
            // The task ID is reported before the scanner starts, so a caller can receive SCAN_ID
            // and then FAILED for the same task.
            callback.onResult(Scan.SCAN_ID, "startScan", taskIdList);
            // The unicast IPs are handed over before start() so the scanner already holds them
            // when it starts.
            setIpList(params, scanner);
            if (!scanner.start()) {
                // The task was created through the manager, so it is stopped there before FAILED
                // is reported.
                manager.stopScanSilently(scanner.getTaskId());
                callback.onResult(Scan.FAILED, "start failed", null);
            }
        } else {
            callback.onResult(Scan.FAILED, "get scanner failed", null);
        }
    }

    /**
     * Passes the IP addresses of known speaker devices to the scanner, unless unicast is disabled.
     * @param params scan params.
     * @param scanner the scan task.
     */
    public final void setIpList(Map<String, Object> params, UdpScanner scanner) {
        // Only an explicit Boolean false disables unicast; a missing key, null, or a non-Boolean
        // value such as "false" keeps it enabled.
        if (params.containsKey(Param.SUPPORT_UNICAST)) {
            Object supportUnicast = params.get(Param.SUPPORT_UNICAST);
            if (supportUnicast instanceof Boolean) {
                if (!((Boolean) supportUnicast)) {
                    Log.warn(true, TAG, "setIpList, not support unicast");
                    return;
                }
            }
        }
        List<HiLinkDeviceEntity> hiLinkDeviceEntityList = DeviceManager.getInstance().get();
        List<String> soundIps = new ArrayList<>();
        String ip = null;
        // Null entities are skipped; entities of other device types add nothing.
        for (HiLinkDeviceEntity entity : hiLinkDeviceEntityList) {
            if (entity == null) {
                Log.info(true, TAG, "setIpList, entity is null");
                continue;
            }
            // Only entities with one of these two device type codes are collected.
            if (TextUtils.equals(entity.getDeviceType(),
                    "00A")
                    || TextUtils.equals(entity.getDeviceType(),
                    "A15")) {
                ip = DeviceServiceUtil.getServiceDataValue(
                        entity,
                        "netInfo", "IP");
                if (!TextUtils.isEmpty(ip)) {
                    // The IP is logged fuzzed so it never appears in full in the log.
                    Log.info(true, TAG, "setIpList, add: ", FuzzLogUtil.fuzzyIp(ip));
                    soundIps.add(ip);
                } else {
                    Log.warn(true, TAG, "setIpList, no IP");
                }
            }
        }

        // reportIpList is never called with an empty list.
        if (!soundIps.isEmpty()) {
            scanner.reportIpList(soundIps);
        } else {
            Log.warn(true, TAG, "setIpList, soundIps is empty");
        }
    }

    /**
     * stop a scan task.
     *
     * @param taskId the taskId returned by startScan
     * @param callback response receiver
     */
    public void stopScan(String taskId, BaseCallback<Object> callback) {
        Log.info(true, TAG, "stopScan", taskId);
        LocalDeviceScanManager.getInstance().stopScan(taskId, callback);
    }

    /**
     * Clears the recorded local devices of the current environment.
     */
    public void cleanCurrentEnvLocalDevice() {
        LocalControlManager.getInstance().clearEnvDeviceInfo();
    }

    /**
     * Returns the recorded local devices of the current environment.
     * @param deviceType device type.
     * @return devices of the current environment.
     */
    public Set<String> getCurrentEnvLocalDevice(String deviceType) {
        return LocalControlManager.getInstance().getEnvDeviceInfo(deviceType);
    }
    /**
     * check whether device is alive.
     * @param deviceId deviceId.
     * @return true if the device is active, false if not or if deviceId is empty.
     */
    public boolean checkLocalDevice(String deviceId) {
        // Null or "" returns false without querying the control manager.
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "params error");
            return false;
        }
        return LocalDeviceControlManager.getInstance().isDeviceOnline(deviceId);
    }

    /**
     * get user device.
     * @param baseCallback receiver of the device list
     */
    public void getUserDevice(BaseCallback<List<HiLinkDevice>> baseCallback) {
        Log.info(true, TAG, "getUserDevice");
        // Runs asynchronously; the callback is passed to the task without a null check.
        new UserDeviceTask(baseCallback).executeOnExecutor(
                TaskExecutors.EXECUTOR, new Void[0]);
    }

    public void refreshDeviceAuthInfo(String deviceId, BaseCallback<Object> callback) {
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "params error");
            // A null callback is allowed; the empty ID is then only logged.
            if (callback != null) {
                // Uses Control.PARA_ERROR (9200), not a Scan or Auth code.
                callback.onResult(Control.PARA_ERROR, null, null);
            }
            return;
        }
        Log.info(true, TAG, "refreshDeviceAuthInfo begin", CommonLibUtil.fuzzyData(deviceId));
        // Runs asynchronously; the callback, possibly null, goes to the task.
        new DeviceControlSyncTask(deviceId, false, callback)
                .executeOnExecutor(TaskExecutors.EXECUTOR, new Void[0]);
    }


    /**
     * register a listener for device data reports.
     * @param callback callback to receive report.
     */
    public void registerReportDataListener(LocalDeviceDataReportListener callback) {
        // A null listener is ignored, so this call cannot clear an already registered listener.
        if (callback == null) {
            return;
        }

        LocalControlManager.getInstance().setDataReportListener(callback);
    }

    /**
     * send control command.
     * @param params control params
     * @param baseCallback baseCallback to receive response of this control
     */
    public void sendCommand(Map<String, ? extends Object> params,
                            BaseCallback<Object> baseCallback) {
        // Params and callback are passed through without checks at this level.
        LocalDeviceControlManager.getInstance().controlDeviceWithCheck(params, baseCallback);
    }
}
