/*
 * Background task that fetches third-party device records for a list of IDs from the cloud and
 * hands the outcome to a callback. doInBackground checks its input, calls CloudApi, runs
 * agent-expiry handling on code 400000066 and parses the JSON array reply. onPostExecute passes
 * that result to deliverResult, which forwards its code, message and data to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ThirdDeviceEntity;

import java.util.List;

public class GetThirdDeviceTask extends BaseTask
{
    public static final String TAG = "xfa";
    
    public List<String> deviceIds;

    public BaseCallback<List<ThirdDeviceEntity>> callback;

    public GetThirdDeviceTask(List<String> deviceIds, BaseCallback<List<ThirdDeviceEntity>> callback)
    {
        this.callback = callback;
        this.deviceIds = deviceIds;
    }

    @Override
    public SyncResult<List<ThirdDeviceEntity>> doInBackground()
    {
        // Null or empty input returns an error result with code -1 without any network call.
        if (deviceIds == null || deviceIds.isEmpty())
        {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"},
                -1, "invalid parameter data");
        }
        Log.info(true, TAG, "GetThirdDeviceTask start");
        SyncResult<String> result = CloudApi.getDevicesByDevIds(deviceIds);
        if (result.getCode() == 400000066)
        {
            Log.info(true, TAG, "agent is expired");
            // There is no return after expiry handling, so parsing and the result below still come
            // from this response.
            AgentManager.onAgentExpired();
        }
        List<ThirdDeviceEntity> res = JsonUtil.parseArray(result.getData(), ThirdDeviceEntity.class);
        // A null or empty parsed list counts as failure, keeping the cloud's code but replacing
        // its message.
        if (res == null || res.isEmpty())
        {
            Log.warn(true, TAG, "GetThirdDeviceTask error ", result.getMsg());
            return new SyncResult<>(result.getCode(), "invalid response data format");
        }
        Log.info(true, TAG, "GetThirdDeviceTask end");
        return new SyncResult<>(result.getCode(), " success", res);
    }

    @Override
    public void onPostExecute(Object result)
    {
        // The unchecked cast expects the object to be the SyncResult built by doInBackground.
        deliverResult((SyncResult<List<ThirdDeviceEntity>>)result);
    }

    public void deliverResult(SyncResult<List<ThirdDeviceEntity>> result)
    {
        // With no callback or no result, the outcome is dropped without notifying anyone.
        if (callback == null || result == null)
        {
            return;
        }
        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }
}
