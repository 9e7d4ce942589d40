/*
 * Fetches customer data for a URL through CloudApi in the background, unwraps the JSON held in the
 * first customer entry, and reports the code, message and object to a callback. doInBackground
 * builds a SyncResult and onPostExecute hands that same SyncResult to deliverResult, which
 * forwards it to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

public class CustomerDataTask extends BaseTask {
    public static final int SUCCESS_CODE = 0;

    public static final String TAG = "zub";

    public static final String CUSTOMER_DATAS_KEY = "customerDatas";

    public static final String VALUE_KEY = "value";

    public String url;

    public BaseCallback<JSONObject> callback;

    public CustomerDataTask(String url, BaseCallback<JSONObject> callback) {
        this.callback = callback;
        this.url = url;
    }

    /**
     * Expects an object whose customerDatas array holds, as its first element, an object with a
     * value field that is itself JSON text, so {"customerDatas":[{"value":"{\"a\":1}"}]} yields
     * {"a":1}. Later elements are ignored, and a missing level or any of the four caught
     * exceptions returns null.
     */
    public final JSONObject parseEntity(String responseJson) {
        try {
            JSONObject jsonObject = JsonUtil.parseObject(responseJson);
            if (jsonObject == null) {
                Log.warn(true, TAG, "jsonObject is null");
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray(CUSTOMER_DATAS_KEY);
            if ((jsonArray == null) || (jsonArray.isEmpty())) {
                Log.warn(true, TAG, "parseEntity jsonArray is null");
                return null;
            }
            JSONObject json = jsonArray.getJSONObject(0);
            if (json == null) {
                Log.warn(true, TAG, TAG, "parseEntity json is null");
                return null;
            }
            // A second parse is needed because value holds JSON as a string, not as a nested
            // object.
            return JsonUtil.parseObject(json.getString(VALUE_KEY));

        } catch (JSONException e) {
            Log.error(true, TAG, "parseEntity json error");
        } catch (ClassCastException e) {
            Log.error(true, TAG, "parseEntity class error");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, "parseEntity illegal error");
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "parseEntity format error");
        }
        return null;
    }

    /**
     * Does nothing when either the callback or the result is null, so no null reaches onResult.
     */
    public void deliverResult(SyncResult<JSONObject> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<JSONObject> doInBackground() {
        // A null or empty URL returns code -1 before any network call is made.
        if (TextUtils.isEmpty(url)) {
            return WarningSyncResultFactory.<JSONObject>createResult(true, TAG,
                    new Object[]{"invalid parameter"}, -1,
                    "invalid parameter data");
        }

        SyncResult<String> response = CloudApi.getCustomerData(url);

        // The failure code and message are passed through unchanged, with no data.
        if (!response.isSuccess()) {
            return new SyncResult<JSONObject>(response.getCode(), response.getMsg());
        }

        // A null from parseEntity is still reported with SUCCESS_CODE and null data, so callers
        // must check the data.
        JSONObject jsonObject = parseEntity(response.getData());
        Log.info(true, TAG, "doInBackground success");
        return new SyncResult<JSONObject>(SUCCESS_CODE, " GetCustomerDataTask success",
                jsonObject);
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast relies on result being the SyncResult returned by doInBackground.
        deliverResult((SyncResult) result);
    }

}
