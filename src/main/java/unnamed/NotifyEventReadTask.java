/*
 * Sends an error report to the cloud as a background task and hands the outcome to a callback.
 * doInBackground checks the text, calls CloudApi.reportMistake and maps the reply to a string
 * result, which onPostExecute forwards.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class NotifyEventReadTask extends BaseTask<String> {
    /**
     * The tag names EventReportTask, so logs appear under that class name.
     */
    public static final String TAG = "EventReportTask";

    public String mistakeReport;

    public BaseCallback<String> callback;

    public NotifyEventReadTask(String mistakeReport, BaseCallback<String> callback) {
        this.mistakeReport = mistakeReport;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        notifyResult(result);
    }

    @Override
    public SyncResult<String> doInBackground() {
        // A null or empty report is rejected without any network call, with code -1.
        if (TextUtils.isEmpty(mistakeReport)) {
            return WarningSyncResultFactory.createResult(true, TAG,
                    new Object[]{"NotifyEventReadTask: mMistakeReport is empty"}, -1, "invalid parameter data");
        }
        SyncResult result = CloudApi.reportMistake(mistakeReport);
        if (!result.isSuccess()) {
            // Keeps the failing call's code and message for the caller.
            return new SyncResult<String>(result.getCode(), result.getMsg());
        }

        return new SyncResult<String>(0, "NotifyEventReadTask success");
    }

    /**
     * Passes only code and message, with an empty string as data; a missing callback or result is
     * ignored.
     */
    public void notifyResult(SyncResult<String> result) {
        if (null == callback || null == result) {
            return;
        }
        callback.onResult(result.getCode(), result.getMsg(), "");
    }
}
