/*
 * Runs a device activation request as a BaseTask. doInBackground checks the stored ActiveParams,
 * calls CloudApiRequests.activateDevice and turns the outcome into a SyncResult. onPostExecute
 * then passes that result to deliverResult for the callback. The request and callback are set once
 * in the constructor and read later by both phases.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class AgentDeviceActiveTask extends BaseTask {

    public static final String TAG = "w5a";

    public ActiveParams request;

    public BaseCallback<Object> callback;

    public AgentDeviceActiveTask(ActiveParams request, BaseCallback<Object> callback) {
        this.request = request;
        this.callback = callback;
    }

    public void deliverResult(SyncResult<Object> result) {
        // If either the callback or the result is missing, nothing is delivered and the caller is
        // not told.
        if (this.callback != null && result != null) {
            this.callback.onResult(
                    result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (this.request == null) {
            return WarningSyncResultFactory.createResult(
                    true, TAG, new Object[] {"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult<String> resultMessage = CloudApiRequests.activateDevice(this.request);
        if (resultMessage == null) {
            return new SyncResult<>(-1, "result is null");
        }
        Log.info(
                true,
                TAG,
                new Object[] {"AgentDeviceActiveTask code is ", Integer.valueOf(resultMessage.getCode())});
        // On failure, the cloud code and message pass through unchanged. On success, code 0
        // carries the returned string data.
        if (!resultMessage.isSuccess()) {
            return new SyncResult<>(resultMessage.getCode(), resultMessage.getMsg());
        }
        return new SyncResult<>(0, " AgentDeviceActiveTask success", resultMessage.getData());
    }

    @Override
    public void onPostExecute(Object o) {
        deliverResult((SyncResult<Object>) o);
    }
}
