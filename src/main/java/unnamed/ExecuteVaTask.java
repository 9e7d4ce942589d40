/*
 * Runs one edge scenario request through CloudApi and reports the outcome to a callback.
 * doInBackground turns the String result into a SyncResult of Object. onPostExecute casts its
 * argument back to SyncResult, and deliverResult logs the code and message and passes code,
 * message and data to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import androidx.annotation.NonNull;

public class ExecuteVaTask extends BaseTask {
    public static final String TAG;
    public String sessionId;
    public String action;
    public String payload;
    public BaseCallback<Object> callback;

    static {
        TAG = "ccb";
    }

    public ExecuteVaTask(String sessionId, String action, String payload, @NonNull BaseCallback<Object> callback) {
        this.sessionId = sessionId;
        this.action = action;
        this.payload = payload;
        this.callback = callback;
    }
    
    public void deliverResult(SyncResult<Object> result) {
        // A null callback or null result is skipped silently, so nothing is logged or reported.
        if(callback != null && result != null) {
            Log.info(true, TAG, "ExecuteVaTask:", Integer.valueOf(result.getCode()), ", ", result.getMsg());
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<String> runEdgeScenario = CloudApi.runEdgeScenario(this.sessionId, this.action, this.payload);
        if (!runEdgeScenario.isSuccess()) {
            // A failure keeps the call's code and message but carries no data.
            return new SyncResult<>(runEdgeScenario.getCode(), runEdgeScenario.getMsg());
        }
        Log.info(true, TAG, "doInBackground ExecuteVaTask success");
        // On success the code becomes 0 and the message "success", while the data is kept.
        return new SyncResult<>(0, "success", runEdgeScenario.getData());
    }

    @Override
    public void onPostExecute(Object data) {
        SyncResult result = (SyncResult)data;
        deliverResult(result);
    }

}
