/*
 * Runs one synchronous REST request as a BaseTask and delivers its code, message and data to a
 * string callback. doInBackground calls RestfulUtil.syncRequest and copies those three fields into
 * a new SyncResult, or returns null when no result came back. onPostExecute casts that value and
 * hands it to handleResult.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

public class RestfulSyncTask extends BaseTask
{
    /**
     * mRequestParam
     */
    public RestfulUtil.SyncRequestParam mRequestParam;

    /**
     * mCensRespCallback
     */
    public BaseCallback<String> mCensRespCallback;

    /**
     * Constructor
     *
     * @param requestParam requestParam
     * @param callback callback
     */
    public RestfulSyncTask(RestfulUtil.SyncRequestParam requestParam, BaseCallback callback)
    {
        mRequestParam = requestParam;
        mCensRespCallback = callback;
    }

    /**
     * handleResult
     *
     * @param result result
     */
    public void handleResult(SyncResult<String> result)
    {
        // Calls the superclass version directly, because calling this class's onPostExecute here
        // would loop back into handleResult without end. A null result or a null callback skips
        // the callback entirely, so a request with no result reports nothing.
        super.onPostExecute(result);
        if (result != null && mCensRespCallback != null)
        {
            mCensRespCallback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    /**
     * syncResult
     *
     * @return SyncResult<String>
     */
    @Override
    public SyncResult<String> doInBackground()
    {
        SyncResult<String> reslut = RestfulUtil.syncRequest(mRequestParam);
        SyncResult<String> finalResult = null;
        if (reslut != null)
        {
            // A fresh SyncResult is built from the three fields rather than returning the
            // request's own object.
            finalResult = new SyncResult<>(reslut.getCode(), reslut.getMsg(), reslut.getData());
        }
        return finalResult;
    }

    @Override
    public void onPostExecute(Object result)
    {
        handleResult((SyncResult<String>) result);
    }
}
