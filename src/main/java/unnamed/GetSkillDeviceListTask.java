/*
 * Fetches the devices linked to a skill service by posting requestData through
 * CloudApi.getSkillServiceDevices. It parses the returned JSON array into HiLinkDeviceEntity
 * objects and passes the result to the callback in onPostExecute. Every failure path returns a
 * SyncResult whose data is absent, paired with a code and message that the callback receives
 * unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

public class GetSkillDeviceListTask extends BaseTask {
    public static final String TAG = "mfa";

    public String userId;
    public String requestData;
    public BaseCallback<List<HiLinkDeviceEntity>> callback;

    public GetSkillDeviceListTask(String userId, String requestData, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        this.userId = userId;
        this.requestData = requestData;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<HiLinkDeviceEntity>> doInBackground() {

        // Null or empty request data fails with code -1 without contacting the cloud.
        if (TextUtils.isEmpty(requestData)) {
            return SyncResultFactory
                    .createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }

        SyncResult<String> syncResult = CloudApi.getSkillServiceDevices(requestData);

        // A null reply from the cloud call becomes a generic -1 "Error" result.
        if (syncResult == null) {
            return new SyncResult<List<HiLinkDeviceEntity>>(-1, "Error");
        }
        // A failed call passes the cloud's own code and message through.
        if (!syncResult.isSuccess()) {
            return new SyncResult<List<HiLinkDeviceEntity>>(syncResult.getCode(), syncResult.getMsg());
        }
        // A call reported as successful still counts as failed when its message is "ErrorData". It
        // then returns -1 with that same message.
        if (TextUtils.equals(syncResult.getMsg(), "ErrorData")) {
            return SyncResultLogger.logAndCreate(true, TAG, new Object[]{"GetSkillDeviceListTask data exception"}, -1,
                            "ErrorData");
        }
        List<HiLinkDeviceEntity> entityList = JsonUtil.parseArray(syncResult.getData(), HiLinkDeviceEntity.class);
        // When parsing fails, the result is replaced with an empty list, so a success result
        // always carries a non-null list.
        if (entityList == null) {
            entityList = new ArrayList<>();
        }
        Log.info(true, TAG, new Object[]{"GetSkillDeviceListTask, size:", entityList.size()});
        return new SyncResult<List<HiLinkDeviceEntity>>(0, "GetSkillDeviceListTask success", entityList);
    }

    @Override
    public void onPostExecute(Object result) {
        // Unchecked cast: the result must be a SyncResult holding a device list.
        deliverResult((SyncResult<List<HiLinkDeviceEntity>>) result);
    }

    public void deliverResult(SyncResult<List<HiLinkDeviceEntity>> syncResult) {
        if (callback != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
