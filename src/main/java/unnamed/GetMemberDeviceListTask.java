/*
 * Fetches a home's member device list from the cloud and reports it to a callback. doInBackground
 * validates, fetches and parses the data into a SyncResult; onPostExecute hands that result to
 * deliverResult, which unpacks its code, message and data into the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberDeviceEntity;

import java.util.List;

public class GetMemberDeviceListTask extends BaseTask {

    public static final String TAG = "tea";

    public String homeId;

    public BaseCallback<List<MemberDeviceEntity>> callback;

    public GetMemberDeviceListTask(String homeId, BaseCallback<List<MemberDeviceEntity>> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    public void deliverResult(SyncResult<List<MemberDeviceEntity>> result) {
        // The result is silently dropped when no callback was given or the result is null.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<List<MemberDeviceEntity>> doInBackground() {
        // A null or empty id fails with code -1 before any cloud call is made.
        if (TextUtils.isEmpty(homeId)) {
            return WarningSyncResultFactory.createResult(true,
                    TAG, new Object[] {"invalid parameter"}, -1
                    , "invalid parameter data");
        }
        SyncResult<String> result = CloudApi.getMemberInfo(homeId);
        if (!result.isSuccess()) {
            // Cloud failures keep their original code and message but carry no data.
            return new SyncResult(result.getCode(), result.getMsg());
        }
        List<MemberDeviceEntity> list = JsonUtil.parseArray(result.getData(), MemberDeviceEntity.class);
        // Only a null parse result is treated as a format error, with code -1.
        if (list == null) {
            return new SyncResult(-1, "invalid response data format");
        }
        return new SyncResult<>(0, " GetMemberInfoTask success", list);
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
