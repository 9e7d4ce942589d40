/*
 * Checks that a scene payload is present, sends it to CloudApi.createScenario and wraps the reply
 * in a SyncResult. onPostExecute casts its argument to a SyncResult and passes its code, message
 * and data to the stored callback through deliverResult. A cloud failure keeps the cloud code and
 * message but drops any data, while a success reports code 0 together with the data the cloud
 * returned.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * 创建场景任务
 */
public class CreateSceneTask extends BaseTask {
    /**
     * TAG
     */
    public static final String TAG = "xoa";

    /**
     * 场景数据
     */
    public String sceneData;

    /**
     * 回调
     */
    public BaseCallback<Object> callback;

    /**
     * 构造函数
     *
     * @param sceneData sceneData
     * @param callback  callback
     */
    public CreateSceneTask(@NonNull String sceneData, @NonNull BaseCallback<Object> callback) {
        this.sceneData = sceneData;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // A null or empty payload is turned down before any cloud call, through
        // WarningSyncResultFactory with -1 and a fixed message.
        if (TextUtils.isEmpty(sceneData)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }

        SyncResult result = CloudApi.createScenario(sceneData);
        if (!result.isSuccess()) {
            return new SyncResult(result.getCode(), result.getMsg());
        }
        Log.info(true, TAG, new Object[]{"doInBackground CreateSceneTask success"});
        return new SyncResult(0, " CreateSceneTask success", result.getData());
    }

    /**
     * Passes the task result to the callback.
     *
     * @param result result
     */
    public void deliverResult(SyncResult<Object> result) {
        // Nothing is delivered when either the callback or the result is null, so a null passed to
        // onPostExecute is ignored.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public void onPostExecute(Object syncResult) {
        deliverResult(((SyncResult<Object>) syncResult));
    }
}
