/*
 * Fetches a device's sleep detail records for a time range from the cloud, parses the JSON reply
 * and reports the list to a callback while also storing it in the local database. doInBackground
 * checks the ids, makes the request and parses the reply, then hands the list to
 * saveSleepDetailAsync, which queues saveSleepDetail on a thread pool apart from the returned
 * result. onPostExecute passes the SyncResult from doInBackground to deliverResult. The ids, time
 * range and callback are set once in the constructor and read by each step.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepDetailManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.DatabaseSleepDetailEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class SleepDetailTask extends BaseTask {
    public static final String TAG = "wzb";
    public BaseCallback<List<SleepDetailEntity.SleepDetail>> callback;
    public long endTime;
    public String serialNo;
    public String serviceId;
    public long startTime;

    public SleepDetailTask(String serviceId, String serialNo, long startTime, long endTime, BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        this.serviceId = serviceId;
        this.serialNo = serialNo;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callback = callback;
    }

    /**
     * Wraps the whole range and its detail list into one DatabaseSleepDetailEntity and stores it
     * as a one-element list.
     */
    public static void saveSleepDetail(String serviceId, String serialNo, long startTime, long endTime, List list) {
        Log.info(true, TAG, "saveSleepDetail");
        ArrayList arrayList = new ArrayList(1);
        DatabaseSleepDetailEntity databaseSleepDetailEntity = new DatabaseSleepDetailEntity();
        databaseSleepDetailEntity.setServiceId(serviceId);
        databaseSleepDetailEntity.setSerialNo(serialNo);
        databaseSleepDetailEntity.setStartTime(startTime);
        databaseSleepDetailEntity.setEndTime(endTime);
        databaseSleepDetailEntity.setReportDetailList(list);
        arrayList.add(databaseSleepDetailEntity);
        HealthSleepDetailManager.getInstance().put(arrayList);
    }

    /**
     * Does nothing when there is no callback or no result; otherwise forwards the code, message
     * and data unchanged.
     */
    public void deliverResult(SyncResult<List<SleepDetailEntity.SleepDetail>> syncResult) {
        BaseCallback<List<SleepDetailEntity.SleepDetail>> baseCallback = this.callback;
        if (baseCallback == null || syncResult == null) {
            return;
        }
        baseCallback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
    }

    @Override
    public SyncResult<List<SleepDetailEntity.SleepDetail>> doInBackground() {
        // Both ids are required; missing either one gives code -1 with no network call, and the
        // time range is not checked.
        if (TextUtils.isEmpty(this.serviceId) || TextUtils.isEmpty(this.serialNo)) {
            return new SyncResult<>(-1, "params invalid");
        }
        SyncResult sleepDetail = CloudApi.getSleepDetail(this.serviceId, this.serialNo, this.startTime, this.endTime);
        Log.info(true, TAG, sleepDetail.getMsg());
        // A failed request keeps the cloud's code and message but not its data.
        if (!sleepDetail.isSuccess()) {
            return new SyncResult<>(sleepDetail.getCode(), sleepDetail.getMsg());
        }
        // The reply data is taken as a JSON string; if parsing yields null the task reports -1
        // instead.
        SleepDetailEntity sleepDetailEntity = JsonUtil.parseObject((String) sleepDetail.getData(), SleepDetailEntity.class);
        if (sleepDetailEntity == null) {
            return new SyncResult<>(-1, "parse data failed");
        }
        // The same list object goes to the background save and to the returned result.
        saveSleepDetailAsync(this.serviceId, this.serialNo, this.startTime, this.endTime, sleepDetailEntity.getSleepDetail());
        return new SyncResult<>(0, "success", sleepDetailEntity.getSleepDetail());
    }

    /**
     * Repeats the id check because it can be called directly; with an empty id it only logs a
     * warning and saves nothing.
     */
    public final void saveSleepDetailAsync(String serviceId, String serialNo, long startTime, long endTime, List<SleepDetailEntity.SleepDetail> list) {
        if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(serialNo)) {
            ThreadPoolUtil.execute(() -> saveSleepDetail(serviceId, serialNo, startTime, endTime, list));
        } else {
            Log.warn(true, TAG, "saveSleepDetail fail");
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast assumes the result is the SyncResult returned by doInBackground.
        deliverResult((SyncResult) result);
    }
}
