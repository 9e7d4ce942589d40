/*
 * A lazily created singleton that registers devices with the nearby service, removes them from it
 * and lists them, all through one NearByServiceManager. Each public operation checks the shared
 * connected flag. If the flag is set, the operation calls the service at once; otherwise it calls
 * connectNearBy and runs the work from the connect callback once that callback reports code 0.
 * Connect and disconnect events on the listener set and clear the flag, and closeNearBy also
 * clears it. getNearByData turns the node list into a map from udid to meta node id, keeping only
 * nodes whose package is the framework package.
 */
package com.huawei.hilink.framework.controlcenter.data.scandevice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hwddmp.deviceinfo.MetaNodeInfoExternal;
import com.huawei.hwddmp.discover.ConnectAddr;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NearByServiceManager;

/**
 * Manager for nearby
 */
public class NearByManager {
    private static final String TAG = "IotPlayNBM";

    private static final Object LOCK = new Object();

    private static final String SPEAKER_STEREO_MODE = "stereoMode";

    private static final String DEVICE_ACCESS_VERSION = "accessVersion";

    private static final String PRODUCT_ID = "prodId";

    private static final String IS_SHARE_DEVICE = "isShareDevice";

    private static volatile NearByManager sInstance;

    private NearByServiceManager mNearByManager;

    /**
     * Written by the listener callbacks and closeNearBy, and read by each public operation to
     * choose between calling the service at once or connecting first.
     */
    private boolean mIsNearByConnected = false;

    private NearByManager() {
    }

    /**
     * Packs the access version, stereo mode, product id and share code into a JSON string passed
     * as extra data. The peripheral id returned by the service goes to the callback with code 0
     * whatever its value. mNearByManager must already exist, which callers guarantee by connecting
     * first.
     */
    private void activeMetaNode(NearByDeviceEntity device, BaseCallback<String> callback) {
        JSONObject additionalData = new JSONObject();
        additionalData.put(DEVICE_ACCESS_VERSION, device.getAccessVersion());
        additionalData.put(SPEAKER_STEREO_MODE, device.getStereoMode());
        additionalData.put(PRODUCT_ID, device.getProdId());
        additionalData.put(IS_SHARE_DEVICE, device.getSharedCode());
        ConnectAddr addr = new ConnectAddr(device.getConnectType(), device.getAddress(), 0);

        String peripheralId = mNearByManager.activeMetaNode(device.getDeviceId(), device.getDeviceName(),
                device.getDeviceType(), addr, JSON.toJSONString(additionalData));
        LogUtil.info(TAG, "activeMetaNode peripheralId is ", LogUtil.fuzzy(peripheralId));
        callback.onResult(0, "update finish", peripheralId);
    }

    /**
     * The flag is cleared only when unbinding returns normally; on a SecurityException it is
     * logged and the flag keeps its value.
     */
    private void closeNearBy() {
        if (mNearByManager != null) {
            try {
                mNearByManager.unbindDevMonitor();
                mIsNearByConnected = false;
            } catch (SecurityException callNearByException) {
                // ignore exception
                LogUtil.error(TAG, "closeNearBy failed");
            }
        }
    }

    /**
     * Each call creates a new service manager that replaces the previous one. The callback belongs
     * to this listener and runs only for the first connect or disconnect event that it receives.
     */
    private void connectNearBy(BaseCallback<String> callback) {
        mNearByManager = new NearByServiceManager(HiplayManager.getInstance().getAppContext(),
                new NearByServiceManager.ServiceListener() {
                    // Kept per listener, so each connectNearBy call reports to its own callback at
                    // most once.
                    private boolean mIsReported = false;

                    @Override
                    public void onServiceConnected() {
                        // The flag is updated on every event, even after the callback has already
                        // reported.
                        mIsNearByConnected = true;
                        if (!mIsReported) {
                            mIsReported = true;
                            callback.onResult(0, "nearby connect success", "");
                        }
                    }

                    @Override
                    public void onServiceDisconnected() {
                        LogUtil.info(TAG, "nearby service not connect");
                        mIsNearByConnected = false;
                        if (!mIsReported) {
                            mIsReported = true;
                            callback.onResult(-1, "nearby connect failed", "");
                        }
                    }
                });
        // A SecurityException here is only logged, so the callback runs only if the listener later
        // receives a connect or disconnect event.
        try {
            mNearByManager.bindDevMonitor();
        } catch (SecurityException callNearByException) {
            // ignore exception
            LogUtil.error(TAG, "connectNearBy SecurityException");
        }
    }

    private void deactiveMetaNode(String peripheralId) {
        mNearByManager.deactiveMetaNode(peripheralId);
        LogUtil.info(TAG, "deactiveMetaNode peripheralId is ", LogUtil.fuzzy(peripheralId));
    }

    private void getAllMetaNodes(BaseCallback<List<MetaNodeInfoExternal>> callback) {
        if (callback == null) {
            return;
        }
        // When not connected, the list is fetched after a successful connect; a failed connect
        // gives the callback -1 and a null list.
        if (mIsNearByConnected) {
            List<MetaNodeInfoExternal> allDeviceInfos = mNearByManager.getAllMetaNodeInfos();
            callback.onResult(0, "getAllMetaNodeInfos finish", allDeviceInfos);
        } else {
            connectNearBy((int errorCode, String errorMsg, String data) -> {
                if (errorCode != 0) {
                    callback.onResult(-1, "getAllMetaNodeInfos finish", null);
                    return;
                }
                List<MetaNodeInfoExternal> allDeviceInfos = mNearByManager.getAllMetaNodeInfos();
                callback.onResult(0, "getAllMetaNodeInfos finish", allDeviceInfos);
            });
        }
    }

    /**
     * Double-checked locking: sInstance is volatile, so a thread that sees it non-null also sees a
     * fully constructed instance.
     */
    public static NearByManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new NearByManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Send device info to NearBy
     */
    public void activeDevice(NearByDeviceEntity device, BaseCallback<String> callback) {
        if (callback == null) {
            return;
        }
        // A null device counts as success with code 0, because there is nothing to register.
        if (device == null) {
            callback.onResult(0, "do not need update nearby", "");
            return;
        }
        if (mIsNearByConnected) {
            activeMetaNode(device, callback);
        } else {
            connectNearBy((int errorCode, String errorMsg, String data) -> {
                if (errorCode != 0) {
                    callback.onResult(-1, "connect nearby fail", "");
                    return;
                }
                activeMetaNode(device, callback);
            });
        }
    }

    /**
     * Delete device info from NearBy
     */
    public void deactiveDevice(String peripheralId) {
        // A null or empty id returns with nothing done, and a failed connect is dropped without
        // any report.
        if (TextUtils.isEmpty(peripheralId)) {
            return;
        }
        if (mIsNearByConnected) {
            deactiveMetaNode(peripheralId);
        } else {
            connectNearBy((int errorCode, String errorMsg, String data) -> {
                if (errorCode != 0) {
                    return;
                }
                deactiveMetaNode(peripheralId);
            });
        }
    }

    /**
     * Get device info from nearby
     */
    public void getNearByData(BaseCallback<Map<String, String>> callback) {
        if (callback == null) {
            return;
        }
        getAllMetaNodes((int errorCode, String errorMsg, List<MetaNodeInfoExternal> deviceInfos) -> {
            // An empty list is reported as -1, the same as a failure. Example: nodes [A from the
            // framework package, null, B from another package] give a one-entry map for A. Two
            // nodes with the same udid keep the later node's id.
            if (errorCode == 0 && deviceInfos != null && !deviceInfos.isEmpty()) {
                Map<String, String> allNearbyDevice = new HashMap<>();
                for (MetaNodeInfoExternal deviceInfo : deviceInfos) {
                    if (deviceInfo == null
                            || !TextUtils.equals(deviceInfo.getPkgName(), "com.huawei.hilink.framework")) {
                        continue;
                    }
                    String udid = mNearByManager.getUdidByNodeId(deviceInfo.getMetaNodeId());
                    allNearbyDevice.put(udid, deviceInfo.getMetaNodeId());
                }
                LogUtil.info(TAG, "getAllMetaNodes deviceList size is ", allNearbyDevice.size());
                callback.onResult(0, "getDeivceInfo success", allNearbyDevice);
            } else {
                callback.onResult(-1, "getAllMetaNodes finish", null);
            }
        });
    }
}
