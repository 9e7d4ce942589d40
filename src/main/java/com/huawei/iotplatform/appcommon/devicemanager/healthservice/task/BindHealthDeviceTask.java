/*
 * Binds or unbinds a device for a product and service through CloudApi, choosing the operation
 * from the options field, and turns the cloud response into a SyncResult<String>. doInBackground
 * validates the string fields and makes the cloud call. onPostExecute expects that returned
 * SyncResult and passes it to notifyResult, which hands code, message and data to the callback.
 * Every local failure uses code -1, while cloud failures keep the server's code and message.
 */
package com.huawei.iotplatform.appcommon.devicemanager.healthservice.task;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashMap;

import unnamed.CloudApi;

public class BindHealthDeviceTask extends BaseTask {
    public String productId;

    public String serviceId;

    public String deviceId;

    public BaseCallback<String> callback;

    public Options options;

    /**
     * deviceId is left null here, so a task built this way can only unbind; a BIND task would stop
     * at the "param invalid" check.
     */
    public BindHealthDeviceTask(BindHealthDeviceTask.Options options, String productId, String serviceId, BaseCallback<String> callback) {
        this(options, productId, serviceId, null, callback);
    }

    public BindHealthDeviceTask(BindHealthDeviceTask.Options options, String productId, String serviceId, String deviceId, BaseCallback<String> callback) {
        this.productId = productId;
        this.serviceId = serviceId;
        this.deviceId = deviceId;
        this.options = options;
        this.callback = callback;
    }

    /**
     * Results are dropped without notice when no callback was given or the result is null.
     */
    public void notifyResult(SyncResult<String> result) {
        if (callback == null || result == null) {
            return;
        }
        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast relies on the argument being the SyncResult<String> that doInBackground
        // returned.
        notifyResult((SyncResult<String>) result);
    }

    @Override
    public SyncResult<String> doInBackground() {
        // A null options matches neither constant and yields the -1 "invalid option" result.
        if (this.options == Options.BIND) {
            return bindDevice();
        } else if (this.options == Options.UNBIND) {
            return unbindDevice();
        } else {
            return buildErrorResult("invalid option");
        }
    }

    private SyncResult<String> buildErrorResult(String msg) {
        return new SyncResult<>(-1, msg);
    }

    private SyncResult<String> bindDevice() {
        // All three ids must be non-null and non-empty, because deviceId is sent in the request
        // body.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(serviceId) ||
                TextUtils.isEmpty(deviceId)) {
            return buildErrorResult("param invalid");
        }
        HashMap<String, Object> bindDevice = new HashMap<>();
        bindDevice.put("deviceId", this.deviceId);
        SyncResult webResult = CloudApi.updateSleepBind(this.productId, this.serviceId, bindDevice);
        // On failure, only the cloud code and message are passed on, with no data.
        if (!webResult.isSuccess()) {
            return new SyncResult<>(webResult.getCode(), webResult.getMsg());
        }
        // On success the response data is cast to String and returned with code 0.
        return new SyncResult<>(0, "success", (String) webResult.getData());
    }

    private SyncResult<String> unbindDevice() {
        // Unbinding needs no deviceId; the binding is addressed by product and service alone.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(serviceId)) {
            return buildErrorResult("param invalid");
        }
        SyncResult webResult = CloudApi.deleteSleepBind(this.productId, this.serviceId);
        if (!webResult.isSuccess()) {
            return new SyncResult<>(webResult.getCode(), webResult.getMsg());
        }
        return new SyncResult<>(0, "success", (String) webResult.getData());
    }

    public enum Options {
        BIND, UNBIND
    }
}
