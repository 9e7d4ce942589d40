/*
 * Binds one phone number through the cloud by wrapping it in a logistics ability configuration and
 * calling CloudApi.bindPhone with the session id. doInBackground checks the inputs, builds the
 * request and returns the cloud's code and message, plus its data only on success. onPostExecute
 * casts its argument to SyncResult and passes it to notifyResult, which forwards code, message and
 * data to the callback given at construction.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号，调用CloudApi的bindPhone
 */
public class BindPhoneNumberTask extends BaseTask {
    public static final String TAG = "s7b";

    public String phoneNumber;
    public String sessionId;
    public BaseCallback<Object> callback;

    public BindPhoneNumberTask(String phoneNumber, String sessionId,
                               BaseCallback<Object> callback) {
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.sessionId = sessionId;

    }

    /**
     * Does nothing when no callback was given or the result is null, so the caller gets no
     * notification in either case.
     */
    public void notifyResult(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    /**
     * doInBackground
     *
     * @return object
     */
    @Override
    public SyncResult<Object> doInBackground() {
        // A null or empty phone number or session id ends the task here with no cloud call; the
        // factory is given -1 and "invalid parameter data".
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(sessionId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"},
                    -1,
                    "invalid parameter data");
        }
        Log.info(true, TAG, "BindPhoneNumberTask start");
        AbilityConfigRequest abilityConfigRequest = new AbilityConfigRequest(0);
        abilityConfigRequest.abilityId = "BUILTIN_LOGISTICS";//内置能力的serviceId，不要改
        AbilityConfigRequest.AbilityConfig abilityConfig = new AbilityConfigRequest.AbilityConfig(0);
        abilityConfig.type = "LOGISTICS";
        //body
        Map<String, Object> body = new HashMap<>();
        // The body holds operateType 1 and phoneNoList, a one-element list containing a single map
        // whose phoneNo entry is the number.
        body.put("operateType", 1);
        Map<String, String> phoneMap = new HashMap<>();
        phoneMap.put("phoneNo", String.valueOf(phoneNumber));
        body.put("phoneNoList", Arrays.asList(phoneMap));
        // The body is stored as a JSON string inside the config, so the serialized request carries
        // JSON text nested as a string value.
        abilityConfig.body = JsonUtil.toJsonString(body);
        abilityConfigRequest.config = abilityConfig;

        SyncResult syncResult = CloudApi.bindPhone(sessionId, JsonUtil.toJsonObject(abilityConfigRequest));
        // On failure the cloud's data is dropped, and only its code and message reach the caller,
        // with null data.
        if (!syncResult.isSuccess()) {
            Log.warn(true, TAG, "SyncCloudApi.BindPhoneNumberTask code = ", syncResult.getCode(),
                    "msg=", syncResult.getMsg());
            return new SyncResult<>(syncResult.getCode(),
                    syncResult.getMsg(), null);
        } else {
            Log.info(true, TAG, "SyncCloudApi.BindPhoneNumberTask code = ", syncResult.getCode(),
                    "msg=", syncResult.getMsg());
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    /**
     * onPostExecute
     *
     * @param result result
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        // The argument is taken to be the SyncResult from doInBackground; notifyResult ignores a
        // null.
        notifyResult((SyncResult<Object>) result);
    }
}
