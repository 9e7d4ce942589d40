/*
 * Runs the cloud call that binds a third-party account with the given app ID and secret in the
 * background, turns its outcome into a SyncResult, and afterwards passes code, message and data to
 * the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class GetHmsAtTask extends BaseTask
{
  public static final String TAG = "c6c";

  public String appId;
  public String appSecret;
  public BaseCallback<Object> callback;

  public GetHmsAtTask(String appId, String appSecret, BaseCallback<Object> callback)
  {
    this.appId = appId;
    this.appSecret = appSecret;
    this.callback = callback;
  }

  @Override
  public SyncResult<Object> doInBackground()
  {
    SyncResult result = CloudApi.bindThirdPartyAccount(this.appId, this.appSecret);
    if (result == null) {
      // A missing result becomes code -1 with an empty message.
      return new SyncResult(-1, "");
    }

    if (!result.isSuccess()) {
      // On failure only the code and message are kept; any data is dropped.
      return new SyncResult(result.getCode(), result.getMsg());
    }

    Log.info(true, TAG, new Object[] { "GetHmsAt success" });
    return new SyncResult(0, result.getMsg(), result.getData());
  }

  @Override
  public void onPostExecute(Object result)
  {
    deliverResult((SyncResult) result);
  }

  public void deliverResult(SyncResult<Object> result) {
    // With no callback or no result, nothing is delivered.
    if ((this.callback == null) || (result == null))
      return;
    this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
  }
}
