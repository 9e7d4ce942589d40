/*
 * Marks events as read through CloudApi.markEventRead in the background and reports the outcome to
 * a string callback. doInBackground checks the input and calls the API. onPostExecute passes the
 * resulting SyncResult to deliverResult, which invokes the callback only when both the callback
 * and the result are non-null.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class UpdateEventReadFlagTask extends BaseTask {
    public static final String TAG = "x2c";

    public BaseCallback<String> mCallback;

    public String mEvents;

    public UpdateEventReadFlagTask(String events, BaseCallback<String> callback) {
        this.mCallback = callback;
        this.mEvents = events;
    }

    @Override
    public SyncResult<String> doInBackground() {
        // Null or empty events return a code -1 result without calling the API; the factory also
        // receives the log tag and message.
        if (TextUtils.isEmpty(this.mEvents)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] { "mEvents String is empty" }, -1, "events is empty");
        }
        SyncResult result = CloudApi.markEventRead(this.mEvents);
        Log.info(true, TAG, new Object[] { "updateEventReadFlag : ", result.isSuccess() });
        // On success the code becomes 0 and the message and data are kept; on failure the API's
        // code and message are kept without data.
        return result.isSuccess() ? new SyncResult(0, result.getMsg(), (String)result.getData()) : new SyncResult(result.getCode(), result.getMsg());
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }

    public void deliverResult(SyncResult<String> result) {
        if (this.mCallback != null && result != null)
            this.mCallback.onResult(result.getCode(), result.getMsg(), result.getData());
    }
}
