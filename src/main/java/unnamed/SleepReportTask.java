/*
 * Fetches sleep summary reports for one service over a time range from the cloud, parses the JSON
 * reply into SumSleepReportEntity objects, queues their storage in the local sleep-report store on
 * the thread pool, and returns a SyncResult. doInBackground produces that result and onPostExecute
 * hands its code, message and data to the callback. A blank serviceId fails early with code -1,
 * and then nothing is fetched or stored.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepReportManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.DatabaseReportEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SumSleepReportEntity;

import java.util.ArrayList;
import java.util.List;

public class SleepReportTask extends BaseTask<List<SumSleepReportEntity>> {
    public static final String TAG = "vjb";

    public String serviceId;

    /**
     * Start and end of the requested report range, passed unchanged to CloudApi.getSleepReport
     * together with endTime.
     */
    public long startTime;

    public long endTime;

    /**
     * May be null, in which case notifyCallback delivers nothing.
     */
    public BaseCallback<List<SumSleepReportEntity>> callback;

    /**
     * 构造函数
     *
     * @param serviceId 服务id
     * @param callback 数据回调
     */
    public SleepReportTask(String serviceId, long startTime, long endTime,
            BaseCallback<List<SumSleepReportEntity>> callback) {
        /**
         * 分别对serviceId\callback\startTime\endTime进行赋值
         */
        this.serviceId = serviceId;
        this.callback = callback;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * 将睡眠报告列表异步存入数据库
     * @param current 睡眠报告列表
     */
    private void saveHealthSummary(List<SumSleepReportEntity> current) {
        // doInBackground already returns before calling here when serviceId is empty, so this
        // guard only fires if the public field changed in between; the list is then not saved.
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, TAG, new Object[] {"saveHealthSummary fail"});
            return;
        }

        /**
         * 在线程池中存入数据库
         */
        ThreadPoolUtil.execute(() -> {
            // The save runs later on a pool thread, so doInBackground returns success without
            // waiting for it, and a failed save cannot change the result already returned.
            saveSleepReport(current);
        });
    }

    /**
     * 执行结果回调
     *
     * @param result 数据
     */
    public void notifyCallback(SyncResult<List<SumSleepReportEntity>> result) {
        /**
         * 不为空的时候进行回调
         */
        if (this.callback != null && result != null) {
            // A null result is ignored silently, so the caller then gets no callback at all.
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    /**
     * 一个后台线程的加载调用
     * 请求成功就保存记录
     * @return 返回统计报告的结果
     */
    @Override
    public SyncResult<List<SumSleepReportEntity>> doInBackground() {
        /**
         * serviceId为空，判断请求是否合法
         */
        if (TextUtils.isEmpty(serviceId)) {
            // Returns code -1 with the message "invalid parameter data" without making any network
            // call.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                    "invalid parameter data");
        }

        /**
         * 调用getSleepReport获取睡眠报告
         * result.getData()获取到的是json数据
         */
        SyncResult<String> result = CloudApi.getSleepReport(serviceId, startTime, endTime);
        // Only the message is logged, on success and on failure alike.
        Log.info(true, TAG, new Object[] {result.getMsg()});

        /**
         * 返回结果不成功回调错误码和提示
         */
        if (!result.isSuccess()) {
            // A failed request is passed through with its own code and message and no data;
            // nothing is parsed or saved.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }

        /**
         * 返回结果成功解析json数据转为睡眠统计报告列表
         */
        List<SumSleepReportEntity> sleepReportList = JsonUtil.parseArray(result.getData(), SumSleepReportEntity.class);

        /**
         * 睡眠统计报告列表为空回调数据或字段格式错误
         */
        if (sleepReportList == null) {
            // If parseArray returns null the task fails with code -1; an empty list is not caught
            // here and goes on to be saved and returned as success.
            return SyncResultFactory.logAndCreate(true, TAG, new Object[] {"sleepReportList is null"}, -1,
                    "invalid response data format");
        }

        /**
         * 记录睡眠报告列表大小
         */
        Log.info(true, TAG, new Object[] {"sleepReportList size = ", sleepReportList.size()});

        /**
         * 保存相关的睡眠统计报告列表信息
         */
        saveHealthSummary(sleepReportList);

        /**
         * 返回成功
         */
        return new SyncResult<>(0, " GetSleepReportTask success", sleepReportList);
    }

    /**
     * 处理处理结果代码，通过回调接口
     *
     * @param result 数据结果
     */
    @Override
    public void onPostExecute(SyncResult<List<SumSleepReportEntity>> result) {
        notifyCallback(result);
    }

    /**
     * 存储睡眠报告到数据库
     * @param current 睡眠报告列表
     */
    public final void saveSleepReport(List<SumSleepReportEntity> current) {
        Log.info(true, TAG, new Object[] {"saveSleepReport"});
        // All reports are wrapped in one DatabaseReportEntity keyed by serviceId, so each save
        // hands the store a one-element list.
        List<DatabaseReportEntity> databaseReportEntityList = new ArrayList<>();
        DatabaseReportEntity databaseReportEntity = new DatabaseReportEntity();
        databaseReportEntity.setServiceId(serviceId);
        databaseReportEntity.setReportList(current);
        databaseReportEntityList.add(databaseReportEntity);
        HealthSleepReportManager.getInstance().put(databaseReportEntityList);
    }
}
