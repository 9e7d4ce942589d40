/*
 * Background task that asks the cloud to close a service and hands the outcome to a callback.
 * doInBackground builds the request map, calls CloudApi.closeService and wraps the result.
 * onPostExecute then passes its code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashMap;

public class CloseServiceTask extends BaseTask {
    public static final String TAG = "n1b";

    /**
     * Sent when the task's serviceType is null or empty.
     */
    public static final String DEFAULT_SERVICE_TYPE = "health";

    public String homeId;

    public String serviceId;

    public String serviceType;

    public BaseCallback<String> callback;

    public CloseServiceTask(String homeId, String serviceId, String serviceType, BaseCallback<String> callback) {
        this.homeId = homeId;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.callback = callback;
    }

    public void notifyResult(SyncResult<String> status) {
        // Does nothing if no callback was given or the result is null.
        if (this.callback != null && status != null) {
            this.callback.onResult(status.getCode(), status.getMsg(), status.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        String serviceType;
        HashMap<String, Object> map;

        map = new HashMap<>();

        // Null or empty ids are left out of the request rather than sent as blank values.
        if(!TextUtils.isEmpty(homeId)){
            map.put("homeId", homeId);
        }

        if(!TextUtils.isEmpty(this.serviceId)){
            map.put("serviceId", this.serviceId);
        }

        serviceType = this.serviceType;
        map.put("serviceType", TextUtils.isEmpty(serviceType) ? DEFAULT_SERVICE_TYPE : this.serviceType);

        SyncResult<String> push = CloudApi.closeService(map);

        Log.info(true, TAG, push.getMsg());

        // A failure result carries only the code and message, so the callback gets no data.
        if(!push.isSuccess()){
            return new SyncResult(push.getCode(), push.getMsg());
        }

        Log.info(true, TAG, "closeService success");

        // Success always reports code 0, whatever code CloudApi returned.
        return new SyncResult(0, push.getMsg(), push.getData());
    }

    @Override
    public void onPostExecute(Object object) {
        // The cast assumes the value is the SyncResult produced by doInBackground.
        notifyResult((SyncResult<String>) object);
    }
}
