/*
 * Background task that sends a home's location to the server with a synchronous PUT and reports
 * the outcome to an optional callback. doInBackground validates the stored home ID and location,
 * then calls updateLocation to build the URL and send the request. It maps the response into a
 * SyncResult with code 0 on success, or the server's code and message on failure. onPostExecute
 * hands that SyncResult to notifyResult, which forwards its code, message and data to the
 * callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;

public class UpdateHomeLocationTask extends BaseTask {
    
    public static final String TAG = "lha";
    
    public static final String HOME_PATH = "/smart-life/v3/home/";
    
    public String homeId;
    
    public HomeLocationEntity location;
    
    public BaseCallback<Object> callback;
    
    /**
     * Constructor function.
     *
     * @param homeId, homeId
     * @param homeLocationEntity, homeLocationEntity
     * @param callback, callback
     */
    public UpdateHomeLocationTask(String homeId, HomeLocationEntity homeLocationEntity,
            BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.location = homeLocationEntity;
        this.callback = callback;
    }
    
    /**
     * Appends HOME_PATH and the ID to the environment base URL; for ID "h1" the result is the base
     * URL followed by "/smart-life/v3/home/h1", with the ID inserted unencoded.
     */
    private String buildUrl(String homeId) {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceEnvironment.getBaseUrl()).append(HOME_PATH).append(homeId);
        return sb.toString();
    }
    
    public final SyncResult<String> updateLocation(String homeId, HomeLocationEntity location) {
        Log.info(true, TAG, "updateHomeLocation");
        // An empty or null ID or a null location returns a warning result with code -1 instead of
        // sending a request.
        if (TextUtils.isEmpty(homeId) || location == null) {
            String msg = "updateHomeLocation param is null";
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {msg}, -1, "invalid parameter data");
        }
        return RestfulUtil.syncRequest(Method.PUT, buildUrl(homeId), location);
    }
    
    @Override
    public SyncResult<Object> doInBackground() {
        Log.info(true, TAG, "updateHomeLocationTask");
        if (TextUtils.isEmpty(this.homeId) || this.location == null) {
            String msg = "invalid parameter";
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {msg}, -1, "invalid parameter data");
        }
        
        SyncResult<String> result = updateLocation(this.homeId, this.location);
        Log.info(true, TAG, result.getMsg());
        if (!result.isSuccess()) {
            Log.error(true, TAG, "updateHomeLocation fail");
            // The failure result keeps the server's code and message but drops any response data.
            return new SyncResult<Object>(result.getCode(), result.getMsg());
        }
        
        return new SyncResult<Object>(0, " updateHomeLocationTask success");
        
    }
    
    public void notifyResult(SyncResult<Object> result) {
        if (this.callback != null && result != null) {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast assumes the result is the SyncResult returned by doInBackground.
        notifyResult((SyncResult) result);
    }
    
}
