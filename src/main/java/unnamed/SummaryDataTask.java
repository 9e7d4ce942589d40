/*
 * Fetches a cloud summary as a BaseTask: doInBackground calls CloudApi.getSleepSummary with the
 * stored service id and days and parses the JSON into HsSummaryEntity objects, and onPostExecute
 * passes the result's code, message and list to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsSummaryEntity;

import java.util.List;

/**
 * Fetches the summed health data of a service over the given number of days.
 */
public class SummaryDataTask extends BaseTask<List<HsSummaryEntity>> {
    public String serviceId;
    public String days;
    public BaseCallback<List<HsSummaryEntity>> callback;

    public SummaryDataTask(String serviceId, String days, BaseCallback<List<HsSummaryEntity>> callback) {
        this.serviceId = serviceId;
        this.days = days;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<HsSummaryEntity>> doInBackground() {
        SyncResult<String> result = CloudApi.getSleepSummary(serviceId, days);
        // A failed request keeps its code and message but carries no list.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // Success is reported as code 0 and "success", whatever message the cloud result held.
        return new SyncResult<>(0, "success", JsonUtil.parseArray(result.getData(), HsSummaryEntity.class));
    }

    @Override
    public void onPostExecute(SyncResult<List<HsSummaryEntity>> result) {
        // With a null callback or result nothing is reported.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
