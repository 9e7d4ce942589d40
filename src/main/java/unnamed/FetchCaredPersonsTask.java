/*
 * Fetches a home's care recipients from the cloud in the background and hands them to a callback.
 * doInBackground calls CloudApi.getCareRecipient with homeId. It passes any failure code and
 * message straight through. It parses the returned JSON array into CloudCaredPersonEntity objects
 * and wraps them in a result with code 0. onPostExecute receives that result as an Object, casts
 * it back and forwards its code, message and data to the callback through notifyResult.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * Get the care recipients and parse them from the response
 */
public class FetchCaredPersonsTask extends BaseTask {
    public String homeId;

    public BaseCallback<List<CloudCaredPersonEntity>> callback;

    public FetchCaredPersonsTask(String homeId, BaseCallback<List<CloudCaredPersonEntity>> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    // Notify the application layer of the result
    public void notifyResult(SyncResult<List<CloudCaredPersonEntity>> result) {
        // A null callback or null result is ignored, so nothing is notified in that case.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<List<CloudCaredPersonEntity>> doInBackground() {
        SyncResult<String> getCareRecipientResult = CloudApi.getCareRecipient(homeId);
        if (!getCareRecipientResult.isSuccess()) {
            return new SyncResult<List<CloudCaredPersonEntity>>(getCareRecipientResult.getCode(),
                    getCareRecipientResult.getMsg());
        }
        List<CloudCaredPersonEntity> carePersonEntities = JsonUtil
                .parseArray(getCareRecipientResult.getData(), CloudCaredPersonEntity.class);
        // If parseArray yields null, the task reports code -1 with "invalid response" rather than
        // success with null data.
        if (carePersonEntities == null) {
            return new SyncResult<List<CloudCaredPersonEntity>>(-1, "invalid response");
        }
        return new SyncResult<List<CloudCaredPersonEntity>>(0, "success", carePersonEntities);

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        notifyResult((SyncResult<List<CloudCaredPersonEntity>>) result);
    }
}
