/*
 * Static entry points take client requests for scanning, BLE registration, binding and stopping,
 * check them, and hand them to the DeviceAddImpl singleton. Each request method returns without a
 * reply when its callback is null. Otherwise it reports rejected input through the callback with
 * code -4 before any device work starts. Binding turns the scan string into an AddDeviceInfo and
 * checks that the caller's package supports that device and that the caller may own the bind. It
 * then follows the coap path, a path that waits for an account token refresh, or a direct bind.
 * The static currentBindTask is shared: startDeviceBind registers it and stopDeviceBind
 * unregisters it.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import androidx.annotation.Nullable;

/**
 * 设备绑定服务的管理类
 *
 */
public class DeviceBindingManager {
    public static final String TAG = "dw1";

    /**
     * Holds the task waiting for the refresh event; each deferred startDeviceBind overwrites it,
     * so only the latest is kept for stopDeviceBind to unregister.
     */
    public static DeviceBindTask currentBindTask;

    /**
     * 获取tag
     *
     * @return 返回tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 解绑设备
     *
     * @param deviceId 设备deviceId
     */
    public static void disconnectDevice(String deviceId) {
        DeviceAddImpl.getInstance().cancelBinding(deviceId);
    }

    /**
     * 一键绑定设备
     *
     * @param appId handler
     * @param scanParams 二维码参数
     * @param bindParam 绑定参数
     * @param clientInfoEntity 客户端信息
     * @param callback 绑定结果回调
     */
    public static void oneKeyRegisterDevice(String appId, String scanParams, String bindParam,
                                            @Nullable ClientInfoEntity clientInfoEntity,
                                            BaseCallback<Object> callback) {
        Log.info(true, TAG, "oneKeyRegisterDevice in");
        // Without a callback no result can be reported, so the request is only logged and dropped.
        if (callback == null) {
            Log.warn(true, TAG, "oneKeyRegisterDevice callback null.");
            return;
        }
        if (TextUtils.isEmpty(bindParam)) {
            callback.onResult(-4, "", "");
            return;
        }
        AddDeviceInfo addDeviceInfo = ScanCache.parseAddDeviceInfo(scanParams);
        // The scan string and the bind JSON are parsed independently; if either parse gives null,
        // the request ends with -4.
        DeviceInfo bindData = JsonUtil.parseObject(bindParam, DeviceInfo.class);
        if (addDeviceInfo == null || bindData == null) {
            Log.warn(true, TAG, "oneKeyRegisterDevice addDeviceInfo or bindData is null");
            callback.onResult(-4, "", "");
            return;
        }
        // Without client info the support check still runs, with an empty package name.
        String pkgName = "";
        if (clientInfoEntity != null) {
            pkgName = clientInfoEntity.getPackageName();
        }
        if (!ClientAppManager.getInstance().isDeviceSupport(pkgName, addDeviceInfo.getDeviceTypeId(),
            addDeviceInfo.getFactoryId(), addDeviceInfo.getProductId())) {
            Log.warn(true, TAG, "oneKeyRegisterDevice package not support device ", addDeviceInfo.getProductId());
            callback.onResult(-4, "", "");
            return;
        }
        // Reached only after parsing and the package check pass; the register entity combines
        // appId, the raw scan string and the parsed bind data, and the caller's callback is handed
        // on as is.
        DeviceAddImpl.getInstance().connectBle(ScanCache.buildRegisterEntity(appId, scanParams,
            bindData), callback);
    }

    /**
     * 发起设备绑定流程
     *
     * @param appId 客户端ID
     * @param scanParam 扫码参数
     * @param authParam 绑定参数
     * @param clientInfoEntity 客户端信息
     * @param deviceBindCallback 绑定状态回调
     */
    public static void startDeviceBind(String appId, String scanParam, String authParam,
                                       @Nullable ClientInfoEntity clientInfoEntity,
                                       BaseCallback<String> deviceBindCallback) {
        Log.info(true, TAG, "startDeviceBind in");
        if (deviceBindCallback == null) {
            Log.warn(true, TAG, "startDeviceBind deviceBindCallback is null");
            return;
        }
        // Both strings are required here, and failures carry the message "onFailure", unlike the
        // empty message in oneKeyRegisterDevice.
        if (TextUtils.isEmpty(scanParam) || TextUtils.isEmpty(authParam)) {
            deviceBindCallback.onResult(-4, "onFailure", "");
            return;
        }
        AddDeviceInfo addDeviceInfo = ScanCache.parseAddDeviceInfo(scanParam);
        DeviceAuthParam deviceAuthParam = JsonUtil.parseObject(authParam, DeviceAuthParam.class);
        if (addDeviceInfo == null || deviceAuthParam == null) {
            deviceBindCallback.onResult(-4, "onFailure", "");
            return;
        }
        String pkgName = "";
        if (clientInfoEntity != null) {
            pkgName = clientInfoEntity.getPackageName();
        }
        if (!ClientAppManager.getInstance().isDeviceSupport(pkgName, addDeviceInfo.getDeviceTypeId(),
            addDeviceInfo.getFactoryId(), addDeviceInfo.getProductId())) {
            Log.warn(true, TAG, "startDeviceBind package not support device ", addDeviceInfo.getProductId());
            deviceBindCallback.onResult(-4, "onFailure", "");
            return;
        }

        // Ownership is checked in mode 1 with the device's source type; a refusal is reported as
        // 601 rather than -4, so callers can tell it apart from bad input.
        if (!BindStateUtil.checkBindOwner(clientInfoEntity, addDeviceInfo.getSourceType(), 1)) {
            deviceBindCallback.onResult(601, "onFailure", "");
            return;
        }

        // coap devices bind through ScanCache with only the auth info and never go through the
        // refresh check below.
        if ("coap".equals(addDeviceInfo.getSourceType())) {
            ScanCache.bindCoapDevice(appId, addDeviceInfo, deviceAuthParam.getAuthInfo(),
                    new DeviceBindProcessor(appId, addDeviceInfo, deviceBindCallback));
        } else {
            // Binding is deferred: the task is registered before event 10006 is sent, so a result
            // delivered during sendEvent still finds it, and the callback is answered later from
            // DeviceBindTask.execute.
            if (DeviceScanHelper.isRefreshRequired(addDeviceInfo.getProductId())) {
                // 等待账号刷新成功事件后再继续绑定
                currentBindTask = new DeviceBindTask(appId, addDeviceInfo, deviceAuthParam, deviceBindCallback);
                EventDispatcher.getInstance().register(currentBindTask);
                EventDispatcher.getInstance().sendEvent(10006);
                return;
            }
            // Direct path: the bind entity is built from the raw scan string and the parsed auth
            // parameters.
            DeviceBindEntity deviceBindEntity = ScanCache.buildBindEntity(appId, scanParam, deviceAuthParam);
            DeviceAddImpl.getInstance().bindDeviceEntity(deviceBindEntity, addDeviceInfo,
                    new DeviceBindProcessor(appId, addDeviceInfo, deviceBindCallback));
        }
    }

    /**
     * 启动设备扫描
     *
     * @param scanParams 设备扫描参数
     * @param clientInfoEntity 客户端信息
     * @param blueCallback ipc回调
     */
    public static void startDeviceScan(String scanParams, @Nullable ClientInfoEntity clientInfoEntity,
                                       BaseCallback<String> blueCallback) {
        Log.info(true, TAG, "startDeviceScan in");
        if (blueCallback == null) {
            Log.warn(true, TAG, "startDeviceScan callback null");
            return;
        }
        if (TextUtils.isEmpty(scanParams)) {
            Log.warn(true, TAG, "startDeviceScan scanParams null");
            blueCallback.onResult(-4, "onFailure", "");
            return;
        }
        // The parsed config is converted by ScanCache, and DeviceScanCallback wraps the IPC
        // callback together with the client info.
        ScanConfig scanConfig = JsonUtil.parseObject(scanParams, ScanConfig.class);
        DeviceAddImpl.getInstance().scanDevices(ScanCache.buildScanParams(scanConfig), clientInfoEntity,
            new DeviceScanCallback(blueCallback, clientInfoEntity));
    }

    /**
     * 停止设备绑定流程
     *
     * @param clientInfoEntity 客户端信息
     */
    public static void stopDeviceBind(@Nullable ClientInfoEntity clientInfoEntity) {
        Log.info(true, TAG, "stop device bind");
        // Mode 2 with an empty source type; if this check fails, nothing is unregistered or
        // released.
        if (!BindStateUtil.checkBindOwner(clientInfoEntity, "", 2)) {
            Log.warn(true, TAG, "stopDeviceBind other user is binding");
            return;
        }
        // Teardown drops the pending refresh task from the dispatcher first, then turns off debug
        // mode, releases the device-add instance and clears the scan cache.
        EventDispatcher.getInstance().unregister(currentBindTask);
        DeviceAddImpl.getInstance().setDebugMode(false);
        DeviceAddImpl.InstanceHolder.getInstance().release();
        ScanCache.clear();
    }

    /**
     * 停止设备扫描
     *
     * @param handler 标识信息
     */
    public static void stopDeviceScan(String handler) {
        DeviceAddImpl.getInstance().unbindDevice(handler);
    }

    /**
     * 账号刷新成功后继续绑定设备的任务
     */
    public static class DeviceBindTask extends PriorityTask {
        public AddDeviceInfo deviceInfo;

        /**
         * startDeviceBind passes its appId here, so this field holds the client ID rather than a
         * device ID.
         */
        public String deviceId;

        public DeviceAuthParam bindParams;

        public BaseCallback callback;

        public DeviceBindTask(String deviceId, AddDeviceInfo deviceInfo, DeviceAuthParam bindParams,
            BaseCallback<String> callback1) {
            super(2);
            this.deviceInfo = deviceInfo;
            this.deviceId = deviceId;
            this.bindParams = bindParams;
            this.callback = callback1;
        }

        @Override
        public void execute(TaskPayload payload) {
            // The task unregisters itself on any delivered event, so a single event ends the wait
            // whether or not the refresh succeeded.
            EventDispatcher.getInstance().unregister(this);
            String eventType = "";
            if (payload != null) {
                eventType = payload.getType();
            }
            Object accessToken = null;
            if (payload != null) {
                accessToken = payload.getData();
            }
            Log.info(true, getTag(), "eventType ", eventType);
            // Binding resumes only for a refresh-success event whose data is a String token; a
            // success event carrying null data, for example, falls through to the -1 result.
            if (TextUtils.equals(eventType, "account_at_refresh_success")
                    && accessToken instanceof String) {
                DeviceAddImpl.getInstance().configureBle(deviceInfo,
                        ScanCache.buildBindEntityWithToken(deviceId, (String) accessToken, bindParams),
                        new DeviceBindProcessor(deviceId, deviceInfo, callback));
                return;
            }
            // Any other event type, or a null payload, fails the bind with -1.
            if (callback != null) {
                callback.onResult(-1, "", "");
            }
        }
    }
}
