/*
 * Fetches a member list from a cloud resource as a background task and reports it to a callback.
 * doInBackground turns the request string and the JSON response into a SyncResult. onPostExecute
 * hands that result to deliverResult, which forwards its code, message and data.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;

import java.util.List;

public class MemberListTask extends BaseTask {
    public static final String TAG = "usb";
    public String requestParam;
    public BaseCallback<List<MemberInfoEntity>> callback;

    public MemberListTask(String paramJson, BaseCallback<List<MemberInfoEntity>> callback) {
        this.requestParam = paramJson;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<MemberInfoEntity>> doInBackground() {
        // A null or empty request string stops here with code -1, before any cloud call is made.
        if(TextUtils.isEmpty(this.requestParam)) {
            return SyncResultFactory.logAndCreate(true, TAG,new Object[] { "invalid parameter" },-1,"invalid parameter data");
        }

        SyncResult syncResult = CloudApi.getResource(requestParam);

        // The response data is parsed as a JSON array of member entities before success is
        // checked, and the parsed list is used only on the success branch.
        List<MemberInfoEntity> entity = JsonUtil.parseArray((String) syncResult.getData(), MemberInfoEntity.class);

        if(syncResult.isSuccess()) {
          // A successful call whose data does not parse to a list still fails with code -1;
          // otherwise code 0 carries the list.
          return entity == null ? new SyncResult<>(-1, "invalid response data format") : new SyncResult<>(0, " success", entity);
        }else{
            // On failure the cloud code and message are passed through with no data.
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }

    }

    @Override
    public void onPostExecute(Object o) {
        deliverResult((SyncResult<List<MemberInfoEntity>>)o);
    }

    public void deliverResult(SyncResult<List<MemberInfoEntity>> syncResult) {
        // With no callback or no result, nothing is reported.
        if(null!=callback && syncResult!=null){
            callback.onResult(syncResult.getCode(),syncResult.getMsg(),syncResult.getData());
        }
    }
}
