/*
 * Deletes or updates a cared-for person's record through CloudApi, picking the action from the
 * options field, and reports the outcome as a SyncResult<String>. doInBackground runs the chosen
 * call. onPostExecute passes its result to notifyResult, which forwards code, message and data to
 * the callback. A MODIFY task needs setParams called before it runs, since the update body comes
 * only from that map. Local errors use code -1, and cloud errors keep the server's code and
 * message.
 */
package com.huawei.iotplatform.appcommon.devicemanager.healthservice.task;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.Map;

import unnamed.CloudApi;

public class ManagerCaredPersonTask extends BaseTask {
    public String productId;

    public String serviceId;

    public Map<String, Object> params;

    public BaseCallback<String> callback;

    public Options options;

    /**
     * params starts null, so a MODIFY task fails with "modify data invalid" until setParams
     * supplies a non-empty map.
     */
    public ManagerCaredPersonTask(ManagerCaredPersonTask.Options options, String productId, String serviceId, BaseCallback<String> callback) {
        this.productId = productId;
        this.serviceId = serviceId;
        this.callback = callback;
        this.options = options;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void notifyResult(SyncResult<String> result) {
        // Results are dropped without notice when no callback is set or the result is null.
        if (callback == null || result == null) {
            return;
        }
        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((SyncResult<String>) result);
    }

    @Override
    public SyncResult<String> doInBackground() {
        // A null options falls through to the -1 "invalid option" result.
        if (options == Options.DELETE) {
            return deleteCaredPerson();
        } else if (options == Options.MODIFY) {
            return modifyCaredPerson();
        } else {
            return buildErrorResult("invalid option");
        }
    }

    private SyncResult<String> buildErrorResult(String msg) {
        return new SyncResult<>(-1, msg);
    }

    private SyncResult<String> deleteCaredPerson() {
        // productId and serviceId go to the cloud as given, with no emptiness check here.
        SyncResult webResult = CloudApi.deleteCareRecipient(productId, serviceId);
        if (!webResult.isSuccess()) {
            return new SyncResult<>(webResult.getCode(), webResult.getMsg());
        }
        return new SyncResult<>(0, "success", (String) webResult.getData());
    }

    private SyncResult<String> modifyCaredPerson() {
        // A null map and an empty map both give code -1 without contacting the cloud.
        if (params == null || params.isEmpty()) {
            return buildErrorResult("modify data invalid");
        }
        // The params map itself is passed as the update body, so changes made to it before this
        // call take effect.
        SyncResult webResult = CloudApi.updateCareRecipient(productId, serviceId, params);
        if (!webResult.isSuccess()) {
            return new SyncResult<>(webResult.getCode(), webResult.getMsg());
        }
        return new SyncResult<>(0, "success", (String) webResult.getData());
    }

    public enum Options {
        DELETE, MODIFY
    }

    /**
     * Mutable holder pairing a name with an int count, exposed through public fields and
     * accessors.
     */
    public static class CaredPersonInfo {
        public String name;

        public int count;

        public String getName() {
            return name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }
    }
}
