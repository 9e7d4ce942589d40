/*
 * Keeps the device category data held by DeviceCategoryManager current. A background run first
 * seeds the store from the bundled DeviceCategory.json asset when the stored version is below 1 or
 * the store is empty. If the manager then reports that an update is due, or the store is still
 * empty, it fetches version.json from the CDN and downloads config.json only when the remote
 * versionCode is higher than the stored one. Each constructor call or addRequest raises a shared
 * counter and queues its callback. The cloud update is retried while that counter, lowered after
 * each try, stays positive, and onPostExecute hands the final result to every queued callback.
 */
package com.huawei.hilink.framework.controlcenter.task;

import com.huawei.ailife.base.net.Method;
import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.data.manager.DeviceCategoryManager;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DeviceEnvironment;
import unnamed.SyncRestfulUtil;
import unnamed.StreamUtils;
import unnamed.TwoStringConcat;
import unnamed.NetResponse;

public class UpdateDeviceCategoryTask extends BaseTask<Boolean> {
    private static final String VERSION = "/version.json";
    private static final String CONFIG = "/config.json";
    private static final String SLASH = "/";
    /**
     * Shared by all instances: each addRequest adds one and each loop pass in doInBackground
     * subtracts one, so pending requests bound the number of cloud attempts; three addRequest
     * calls allow up to three tries.
     */
    private static volatile AtomicInteger sRetryCount = new AtomicInteger(0);
    /**
     * Callbacks waiting for the next result; being a stack, they are answered in reverse order of
     * adding.
     */
    private static Stack<BaseCallback<Boolean>> sCallbacks = new Stack<>();
    private static final String TAG = UpdateDeviceCategoryTask.class.getSimpleName();

    public UpdateDeviceCategoryTask(BaseCallback<Boolean> callback) {
        addRequest(callback);
    }

    /**
     * A null callback still raises the counter, so it adds a retry but receives no result.
     */
    public static void addRequest(BaseCallback<Boolean> callback) {
        Log.info(TAG, "addRequest:", sRetryCount.incrementAndGet());
        if (callback != null) {
            sCallbacks.push(callback);
        }
    }

    /**
     * A missing or unreadable versionCode yields -1, which isNeedUpdate compares like any other
     * version, so against a stored version of 0 or more no download follows.
     */
    private int getDeviceCategoryVersion(NetResponse<String> result) {
        return JsonUtil.getInt(result.getData(), "versionCode", -1);
    }

    /**
     * The manager's timestamp is refreshed on every check, whether or not a download follows;
     * remote 5 against stored 4 gives true, 4 against 4 gives false.
     */
    private boolean isNeedUpdate(int newVersion) {
        DeviceCategoryManager.getInstance().updateTimestamp();
        return newVersion > DeviceCategoryManager.getInstance().getVersion();
    }

    /**
     * 获取设备分类
     *
     */
    public static NetResponse<String> loadCloudDeviceCategory() {
        String url =
            TwoStringConcat.concat(DeviceUtil.getCdnDomain(AiLifeManager.getInstance().getAppContext()),
                "deviceCategory/config.json");
        return SyncRestfulUtil.syncRequestWithAuth(Method.GET, url, null, false);
    }

    /**
     * 获取设备分类版本信息
     *
     */
    public static NetResponse<String> loadCloudDeviceCategoryVersion() {
        String url = TwoStringConcat.concat(DeviceUtil.getCdnDomain(AiLifeManager.getInstance().getAppContext()),
            "deviceCategory/version.json");
        return SyncRestfulUtil.syncRequestWithAuth(Method.GET, url, null, false);
    }

    /**
     * Stored data with version 1 or more is kept; otherwise the asset is stored as version 1, so
     * any cloud version above 1 replaces it later.
     */
    private void loadLocalDeviceCategory() {
        int version = DeviceCategoryManager.getInstance().getVersion();
        Log.info(TAG, "store device category version is: ", version);
        if (version >= 1
            && !DeviceCategoryManager.getInstance().isEmpty()) {
            return;
        }
        Log.info(TAG, "load local device category");
        InputStream inputStream = null;
        try {
            inputStream = DeviceEnvironment.getAppContext().getAssets().open("DeviceCategory.json");
            // The buffer is sized from available(), and the data is stored only if readFully fills
            // it exactly, so a short read leaves the store unchanged.
            byte[] data = new byte[inputStream.available()];
            if (StreamUtils.readFully(inputStream, data) == data.length) {
                DeviceCategoryManager.getInstance().update(1, new String(data, StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            Log.error(TAG, "exception");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    Log.error(TAG, "inputStream close exception");
                }
            }
        }
    }

    /**
     * Returns code -1 if either request fails, code 0 with false when the remote version is not
     * newer, and code 0 with true after storing the new config under the remote version.
     */
    private SyncResult<Boolean> updateDeviceAbility() {
        Log.info(TAG, "updateDeviceCategory");
        NetResponse<String> versionResult = loadCloudDeviceCategoryVersion();
        if (!versionResult.isSuccess()) {
            Log.error(TAG, "getDeviceCategory failed: ", versionResult.getMessage());
            return new SyncResult<>(-1, "get version fail");
        }
        int newVersion = getDeviceCategoryVersion(versionResult);
        if (!isNeedUpdate(newVersion)) {
            Log.info(TAG, "no need update DeviceCategory");
            return new SyncResult<>(0, "already exist", false);
        }
        NetResponse<String> deviceResult = loadCloudDeviceCategory();
        if (!deviceResult.isSuccess()) {
            Log.error(TAG, "getDeviceCategory failed: ", deviceResult.getMessage());
            return new SyncResult<>(-1, "get DeviceCategory fail");
        }
        DeviceCategoryManager.getInstance().update(newVersion, deviceResult.getData());
        return new SyncResult<>(0, "get DeviceCategory successfully", true);
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        loadLocalDeviceCategory();
        // The network is skipped only when no update is due and data exists; an empty store always
        // leads to a fetch.
        if (!DeviceCategoryManager.getInstance().isNeedUpdate()
            && !DeviceCategoryManager.getInstance().isEmpty()) {
            return new SyncResult<>(0, "No need to update MainHelp", false);
        }
        // The first result whose isSuccess is true is returned; otherwise the loop repeats while
        // the decremented counter stays above zero, so a counter of 2 allows two tries and a
        // counter of 1 allows one.
        do {
            int count = sRetryCount.intValue();
            SyncResult<Boolean> ret = updateDeviceAbility();
            if (ret == null) {
                Log.info(TAG, "loadCloudDeviceCategory, ", count, ", result is null");
            } else {
                Log.info(TAG, "loadCloudDeviceCategory, ", count, ", result:", ret.getCode(), ", ", ret.getMsg());
                if (ret.isSuccess()) {
                    return ret;
                }
            }
        } while (sRetryCount.decrementAndGet() > 0);
        // Reached after every try failed; the counter is then at zero or below.
        return new SyncResult<>(-1, "get DeviceAbility, finally failed ");
    }

    @Override
    public void onPostExecute(SyncResult<Boolean> result) {
        // Each queued callback gets this run's result once and is then dropped.
        while (!sCallbacks.isEmpty()) {
            sCallbacks.pop().onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
