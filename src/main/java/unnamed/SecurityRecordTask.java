/*
 * Builds a relative query path for one home's security records on a background thread, fetches it
 * through CloudApi.getResource, and passes the result's code, message and data to the callback in
 * onPostExecute. doInBackground checks homeId and params first, then appends the filters in a
 * fixed order.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * Reads a home's security alarm records from the message service; the raw JSON goes to the callback.
 * Only the non-empty filters of the params are sent.
 */
public class SecurityRecordTask extends BaseTask<String> {
    public static final String TAG = "SecurityRecordTask";

    public String homeId;

    public SecurityRecordParams params;

    public BaseCallback<String> callback;

    public SecurityRecordTask(String homeId, SecurityRecordParams params, BaseCallback<String> callback) {
        this.homeId = homeId;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Appends "&key=value" only when the value is non-empty, so null and "" are both skipped.
     * Because the path already holds "?type=", each added filter follows an ampersand; for
     * example, level "2" adds "&level=2".
     */
    public static void appendParam(StringBuilder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.append('&').append(key).append('=').append(value);
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        // An empty homeId or null params returns a -1 result from WarningSyncResultFactory before
        // any request is made.
        if (TextUtils.isEmpty(homeId) || params == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        StringBuilder builder = new StringBuilder("opr-manager/v3/messages/").append(homeId)
            .append("/security?type=").append(params.type);
        appendParam(builder, "level", params.level);
        appendParam(builder, "cursor", params.cursor);
        // A pageSize of zero or less is left out, while 20 adds "&pageSize=20".
        if (params.pageSize > 0) {
            builder.append("&pageSize=").append(params.pageSize);
        }
        appendParam(builder, "businessId", params.businessId);
        // The ids go out as a single JSON-encoded list, and a null or empty list adds nothing.
        if (params.msgIds != null && !params.msgIds.isEmpty()) {
            builder.append("&msgIds=").append(JsonUtil.toJsonString(params.msgIds));
        }
        // Unlike the string filters, read is always sent, including when it is false.
        builder.append("&read=").append(params.isRead);
        appendParam(builder, "startTime", params.startTime);
        appendParam(builder, "endTime", params.endTime);
        appendParam(builder, "spaceId", params.spaceId);
        appendParam(builder, "instanceId", params.instanceId);
        return CloudApi.getResource(builder.toString());
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        super.onPostExecute(result);
        // Nothing reaches the callback when the result or callback is null, but
        // super.onPostExecute has already run.
        if (result != null && callback != null) {
            Log.info(true, TAG, "get security record:", result.getCode());
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    /**
     * Filters of getSecurityRecord.
     */
    public static class SecurityRecordParams {
        public String level;

        public String type;

        public String cursor;

        public int pageSize;

        public String businessId;

        public List<String> msgIds;

        public boolean isRead;

        public String startTime;

        public String endTime;

        public String spaceId;

        public String instanceId;
    }
}
