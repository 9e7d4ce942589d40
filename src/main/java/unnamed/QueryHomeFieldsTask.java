/*
 * Fetches the scenarios of a home from CloudApi.getScenarios and, when field names are given,
 * keeps only those fields of each entry before returning the entries as a JSON string. The home id
 * and the field list come from the optional Bundle, and a missing Bundle or a missing homeId gives
 * an empty home id. Every path that is not a cloud failure reports code 0 with the message
 * success, using an empty string when there is no data or nothing is left after filtering.
 * onPostExecute passes the SyncResult on to the callback through deliverResult.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class QueryHomeFieldsTask extends BaseTask {
    public static final String TAG = "xob";

    public final Bundle params;

    public final BaseCallback<String> callback;

    public QueryHomeFieldsTask(Bundle params, @NonNull BaseCallback<String> callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        String homeId = "";
        List<String> fields = null;
        if (params != null) {
            homeId = params.getString("homeId", "");
            fields = params.getStringArrayList("fields");
        }
        SyncResult result = CloudApi.getScenarios(homeId);
        // A cloud failure keeps its code and message but carries no data.
        if (result.isSuccess() == false) {
            Log.warn(true, TAG, new Object[]{"doInBackground fail:", Integer.valueOf(result.getCode()), result.getMsg()});
            return new SyncResult(result.getCode(), result.getMsg());
        }

        String data = (String) result.getData();
        if (TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, new Object[]{"doInBackground no data"});
            return new SyncResult(0, "success", "");
        }

        // A missing or empty field list means no filtering, so the raw cloud string is returned
        // unchanged.
        if ((fields == null) || (fields.isEmpty())) {
            Log.warn(true, TAG, new Object[]{"doInBackground success, return all data"});
            return new SyncResult(0, "success", data);
        }
        // Keep only the requested fields of each entry
        List<Map<String, String>> filteredData = JsonUtil.getArrayValues(data, fields);
        // A null or empty filter result is still reported as success, with an empty string rather
        // than an empty JSON array.
        if ((filteredData == null) || (filteredData.isEmpty())) {
            Log.warn(true, TAG, new Object[]{"doInBackground success, no valid data"});
            return new SyncResult(0, "success", "");
        }
        Log.warn(true, TAG, new Object[]{"doInBackground success, size:", Integer.valueOf(filteredData.size())});

        return new SyncResult(0, "success", JsonUtil.toJsonString(filteredData));
    }

    public void deliverResult(SyncResult<String> result) {
        // The callback is skipped without notice when it or the result is null.
        if ((this.callback != null) && (result != null)) {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public void onPostExecute(Object syncResult) {
        deliverResult(((SyncResult) syncResult));
    }
}
