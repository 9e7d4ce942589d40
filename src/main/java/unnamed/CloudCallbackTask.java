package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * A request to the cloud whose result goes to a callback: the cloud's data on success, its code
 * and message on failure, and -1 when the request could not be made.
 */
public abstract class CloudCallbackTask extends BaseTask<Object> {
    public BaseCallback<Object> callback;

    public CloudCallbackTask(BaseCallback<Object> callback) {
        this.callback = callback;
    }

    /**
     * Sends the request.
     *
     * @return the cloud's result, null when the request could not be made
     */
    public abstract SyncResult<String> request();

    /**
     * 获取请求未发出时的消息
     *
     * @return message of the -1 result
     */
    public String getNullResultMsg() {
        return "invalid parameter";
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<String> result = request();
        if (result == null) {
            return new SyncResult<>(-1, getNullResultMsg());
        }
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "success", result.getData());
    }

    @Override
    public void onPostExecute(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
