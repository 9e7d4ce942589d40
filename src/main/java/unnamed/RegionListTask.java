/*
 * Fetches one cloud resource in the background, collects the phoneNo strings from its phoneNoList
 * array and passes the list to the callback. onPostExecute unpacks the SyncResult that
 * doInBackground returns.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers bound to the built-in logistics ability (DeviceMgrOpenApi.queryPhoneList).
 */
public class RegionListTask extends BaseTask {
    public static final String TAG = "RegionListTask";

    public BaseCallback<List<String>> callback;

    public RegionListTask(BaseCallback<List<String>> callback) {
        this.callback = callback;
    }

    @Override
    public SyncResult<List<String>> doInBackground() {
        // substring(1) drops the first character of ABILITIES_URL before the query string is
        // appended.
        SyncResult<String> result = CloudApi.getCloudResource(
            CloudApi.ABILITIES_URL.substring(1) + "?abilityId=BUILTIN_LOGISTICS");
        // A failed fetch passes its own code and message through, with no data.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        List<String> phones = new ArrayList<>();
        JSONObject data = JsonUtil.parseObject(result.getData());
        // A body that does not parse, or that has no phoneNoList, yields an empty list with code 0
        // rather than an error.
        JSONArray phoneList = data == null ? null : data.getJSONArray("phoneNoList");
        if (phoneList != null) {
            for (int i = 0; i < phoneList.size(); i++) {
                JSONObject phone = phoneList.getJSONObject(i);
                // Null entries and entries without phoneNo are skipped. Duplicates are kept in
                // array order.
                if (phone != null && phone.getString("phoneNo") != null) {
                    phones.add(phone.getString("phoneNo"));
                }
            }
        }
        return new SyncResult<>(0, "query phone list success", phones);
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult<List<String>> syncResult = (SyncResult<List<String>>) result;
        // Nothing is reported when either the callback or the result is null.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
