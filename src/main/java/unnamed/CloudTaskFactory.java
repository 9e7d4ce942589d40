package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Makes the task for one cloud param of a skill intent; null when the param names no URL.
 */
public final class CloudTaskFactory {
    public static final String TAG = "CloudTaskFactory";

    private CloudTaskFactory() {
    }

    public static BaseTask create(CloudTask.Builder builder, BaseCallback<String> callback) {
        if (builder == null || TextUtils.isEmpty(builder.cloudUrl)) {
            Log.warn(true, TAG, "cloud param without url");
            return null;
        }
        return new CloudTask(builder.build(), callback);
    }
}
