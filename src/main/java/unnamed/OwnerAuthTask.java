/*
 * Background task that asks the cloud for owner authorization for one device and hands the outcome
 * to a callback. doInBackground checks for an access token, builds the request map and calls
 * CloudApiRequests.getGuestShareByGuest. It turns each outcome into a SyncResult: code -1 for a
 * missing token or a null reply, the server's own code on failure, and 0 on success. onPostExecute
 * casts the result back and forwards it.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashMap;

public class OwnerAuthTask extends BaseTask
{
    public static final String TAG = "b4c";
    public String uniqueId;
    public String type;
    public String prodId;
    public String code;
    /**
     * May be null, in which case the result is dropped.
     */
    public BaseCallback<Object> callback;

    public OwnerAuthTask(String uniqueId, String type, String prodId, String code, BaseCallback<Object> callback)
    {
        this.uniqueId = uniqueId;
        this.type = type;
        this.prodId = prodId;
        this.code = code;
        this.callback = callback;
    }

    private SyncResult<Object> requestAuthorization()
    {
        Log.info(true, TAG, new Object[]{"requestOpenApi"});
        // With no token, no request is sent and the result carries code -1.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken()))
        {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"requestOpenApi is invalid"}, -1, "at is invalid");
        }
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("uniqueId", this.uniqueId);
        requestData.put("type", this.type);
        requestData.put("prodId", this.prodId);
        // The code field is optional and is left out of the request entirely when empty or null.
        if (!TextUtils.isEmpty(this.code))
        {
            Log.info(true, TAG, new Object[]{"RequestOwnerAuthorization, data is null"});
            requestData.put("code", this.code);
        }
        SyncResult syncResult = CloudApiRequests.getGuestShareByGuest(requestData);
        if (syncResult == null)
        {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"RequestOwnerAuthorization result is null"}, -1, "RequestOwnerAuthorization result is null");
        }
        if (!syncResult.isSuccess())
        {
            Log.warn(true, TAG, new Object[]{"requestOpenApi fail:", Integer.valueOf(syncResult.getCode()), ", ", syncResult.getMsg()});
            // On failure the server's code, message and data are passed through unchanged.
            return new SyncResult<Object>(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
        Log.info(true, TAG, new Object[]{"doInBackground success"});
        // On success the reply data is kept but the code becomes 0 and the message is fixed.
        return new SyncResult<Object>(0, "RequestOwnerAuthorization success", syncResult.getData());
    }

    public void notifyResult(SyncResult<Object> result)
    {
        if (this.callback != null && result != null)
        {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground()
    {
        return requestAuthorization();
    }

    @Override
    public void onPostExecute(Object result)
    {
        // The object from doInBackground is a SyncResult; any other type would throw
        // ClassCastException here.
        notifyResult((SyncResult<Object>)result);
    }
}
