/*
 * Runs a home address update as a background task. doInBackground checks the three strings, sends
 * a HomeInfoEntity through CloudApiRequests.updateHome and turns the reply into a SyncResult.
 * onPostExecute then passes that result to the caller's callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;

public class UpdateRoomsTask extends BaseTask
{
    public static final String TAG = "pea";

    public String homeId;

    public String address;

    public String addressPoint;

    public BaseCallback<Object> callback;

    public UpdateRoomsTask(String homeId, String address, String addressPoint, BaseCallback<Object> callback)
    {
        this.homeId = homeId;
        this.address = address;
        this.addressPoint = addressPoint;
        this.callback = callback;
    }

    private SyncResult<Object> updateRooms() {
        // If any of the three strings is null or empty, the task returns a warning result with
        // code -1 and makes no request; for example, homeId "" gives -1 and "invalid parameter
        // data".
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(address) || TextUtils.isEmpty(addressPoint)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }

        HomeInfoEntity homeInfoEntity = new HomeInfoEntity();
        homeInfoEntity.setHomeId(homeId);
        homeInfoEntity.setAddress(address);
        homeInfoEntity.setAddressPoint(addressPoint);

        SyncResult<String> syncResult = CloudApiRequests.updateHome(homeId, homeInfoEntity);
        if (!syncResult.isSuccess())
        {
            // On failure, the server's code and message are kept and its data is dropped.
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }

        // On success, the code is 0 and the result carries the data returned by updateHome.
        return new SyncResult<>(0, "UpdateRoomsTask success", syncResult.getData());
    }

    public void notifyResult(SyncResult<Object> result)
    {
        // With a null callback or a null result, nothing is reported.
        if (callback != null && result != null)
        {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground()
    {
        return updateRooms();
    }

    @Override
    public void onPostExecute(Object result)
    {
        // The cast expects the SyncResult built by doInBackground.
        notifyResult((SyncResult) result);
    }
}
