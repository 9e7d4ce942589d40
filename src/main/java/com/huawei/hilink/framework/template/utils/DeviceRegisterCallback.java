/*
 * Adapts a device registration result for TemplateUtils.registerDeviceInBackground. Every result
 * goes to the wrapped callback first. Only a result code of 0 then triggers a reload of the home's
 * device list, and the outcome of that reload is only logged.
 */
package com.huawei.hilink.framework.template.utils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

import java.util.List;

class DeviceRegisterCallback implements BaseCallback<Object> {
    public final BaseCallback callback;
    public final String homeId;

    public DeviceRegisterCallback(BaseCallback callback, String homeId) {
        this.callback = callback;
        this.homeId = homeId;
    }

    /**
     * Completion target for the device list reload. It ignores the returned list and writes the
     * same log line for every result code.
     */
    public static void onDevicesUpdated(int resultCode, String resultDesc, List devices) {
        logUpdateSuccess(resultCode, resultDesc, devices);
    }

    public static void logUpdateSuccess(int resultCode, String resultDesc, List devices) {
        Log.info(true, TemplateUtils.getTag(), new Object[]{" registerDeviceInBackground update success"});
    }

    /**
     * 注册成功后刷新设备列表
     */
    public final void refreshDevices() {
        DeviceMgrOpenApi.getDevices(homeId, DeviceRegisterCallback::onDevicesUpdated);
    }

    @Override
    public void onResult(int resultCode, String resultDesc, Object obj) {
        // The wrapped callback is told before the result code is checked, so it receives failures
        // as well as successes.
        callback.onResult(resultCode, resultDesc, obj);
        if (resultCode != 0) {
            Log.warn(true, TemplateUtils.getTag(), new Object[]{" registerDeviceInBackground error"});
            return;
        }
        Log.info(true, TemplateUtils.getTag(), new Object[]{" registerDeviceInBackground success"});
        refreshDevices();
    }
}
