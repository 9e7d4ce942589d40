/*
 * doInBackground checks the ids, fetches the fragment JSON for startTime to endTime, parses it,
 * schedules a copy for the local store and returns the fragment list. onPostExecute then passes
 * that result to the callback. The copy is saved separately from this task's result.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepFragmentManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.DatabaseSleepFragmentEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepFragmentEntity;

import java.util.List;

/**
 * Fetches sleep fragments of a device for a time range, stores them and answers the callback.
 */
public class SleepFragmentTask extends BaseTask<List<SleepFragmentEntity.SleepFragment>> {
    public String serviceId;
    public String serialNo;
    public long startTime;
    public long endTime;
    public BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback;

    public SleepFragmentTask(String serviceId, String serialNo, long startTime, long endTime,
        BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        this.serviceId = serviceId;
        this.serialNo = serialNo;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<SleepFragmentEntity.SleepFragment>> doInBackground() {
        // Both ids must be non-empty, but the time range is not checked, so a start later than the
        // end still goes to the cloud.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(serialNo)) {
            return new SyncResult<>(-1, "params invalid");
        }
        SyncResult<String> result = CloudApi.getSleepFragment(serviceId, serialNo, startTime, endTime);
        // On a cloud failure the code and message pass on and nothing is stored.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        SleepFragmentEntity entity = JsonUtil.parseObject(result.getData(), SleepFragmentEntity.class);
        // A parse failure gives -1 and skips storing.
        if (entity == null) {
            return new SyncResult<>(-1, "parse data failed");
        }
        // The list is not checked: whatever getSleepFragment returns is stored and returned
        // unchanged.
        List<SleepFragmentEntity.SleepFragment> fragments = entity.getSleepFragment();
        // The stored record is keyed by service, serial and the requested range, not by times
        // found inside the fragments.
        DatabaseSleepFragmentEntity stored = new DatabaseSleepFragmentEntity();
        stored.setServiceId(serviceId);
        stored.setSerialNo(serialNo);
        stored.setStartTime(startTime);
        stored.setEndTime(endTime);
        stored.setReportFragmentList(fragments);
        // The store write runs on another pool thread, so the callback may fire before it ends,
        // and a failed write does not change this task's result.
        ThreadPoolUtil.execute(() -> HealthSleepFragmentManager.getInstance().put(stored));
        return new SyncResult<>(0, "success", fragments);
    }

    @Override
    public void onPostExecute(SyncResult<List<SleepFragmentEntity.SleepFragment>> result) {
        // With no callback the result is dropped.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
