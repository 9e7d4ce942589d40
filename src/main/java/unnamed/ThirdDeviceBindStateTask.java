/*
 * Background task that sends a product id and unique id to a cloud registration call and hands the
 * outcome to a callback. doInBackground turns the response into a uniform result: no response
 * gives code -1 with an empty message, a failure keeps its code and message without data, and a
 * success gives code 0 with message and data. onPostExecute passes that result to dispatchResult,
 * which calls the callback only when both it and the result are non-null.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashMap;

public class ThirdDeviceBindStateTask extends BaseTask {
   public static final String PROD_ID_KEY = "prodId";
   public static final String TAG = "tfa";
   public static final String UNIQUE_ID_KEY = "uniqueId";
   public BaseCallback<Object> callback;
   public String prodId;
   public String uniqueId;

   public ThirdDeviceBindStateTask(String prodId, String uniqueId, BaseCallback<Object> callback) {
      this.prodId = prodId;
      this.uniqueId = uniqueId;
      this.callback = callback;
   }

   public void dispatchResult(SyncResult<Object> result) {
      BaseCallback<Object> callback = this.callback;
      if(callback != null && result != null) {
         callback.onResult(result.getCode(), result.getMsg(), result.getData());
      }

   }

   @Override
   public SyncResult<Object> doInBackground() {
      HashMap<String, Object> params = new HashMap<>();
      params.put("uniqueId", this.uniqueId);
      params.put("prodId", this.prodId);
      SyncResult result = CloudApi.registerDevice(params);
      if(result == null) {
         // -1 marks that no response came back at all.
         return new SyncResult<>(-1, "");
      } else if(!result.isSuccess()) {
         return new SyncResult<>(result.getCode(), result.getMsg());
      } else {
         Log.info(true, TAG, new Object[]{"GetThirdDeviceBindStateTask success"});
         // The code is set to 0 for any success, whatever code the response carried.
         return new SyncResult<>(0, result.getMsg(), result.getData());
      }
   }

   @Override
   public void onPostExecute(Object result) {
      this.dispatchResult((SyncResult)result);
   }
}
