/*
 * Runs a background query for a device's NFC control strategy and returns the result to a
 * callback. doInBackground calls requestOpenApi, which checks the stored access token, queries
 * NfcCloudApi, parses the payload and turns it into an OhsDeviceControlStrategy through
 * buildControlStrategy, which may also save it to the database. onPostExecute then passes the
 * SyncResult's code, message and data to the callback. Failures come back as SyncResult values
 * with a nonzero code rather than as exceptions.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.entity.NfcQueryResponse.ControlPolicy;
import com.huawei.iotplatform.appcommon.deviceadd.entity.NfcQueryResponse.GuestPolicy;
import com.huawei.iotplatform.appcommon.deviceadd.entity.NfcQueryResponse.QueryPayload;
import com.huawei.iotplatform.appcommon.homebase.db.store.OhsDeviceControlStrategyDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.OhsDeviceControlStrategy;

public class NfcStrategyRequestTask extends BaseTask {

    public static final String TAG = "pob";

    public String productId;

    public String deviceId;

    public String serviceId;

    public String accessToken;

    public BaseCallback<Object> callback;

    public NfcStrategyRequestTask(String productId, String deviceId, String serviceId, String accessToken,
            BaseCallback<Object> baseCallback) {
        this.productId = productId;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.accessToken = accessToken;
        this.callback = baseCallback;
    }

    private SyncResult<Object> requestOpenApi() {
        Log.info(true, TAG, "requestOpenApi");
        // The token from BaseDeviceEnvironment is the one checked. When it is empty, the task ends
        // with code -1 before any network call.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            // Code -1 marks local failures, both here and for a null result or payload below.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"requestOpenApi is invalid"}, -1, "at is invalid");
        }

        SyncResult<String> result = NfcCloudApi.queryNfcStrategy(productId, deviceId, serviceId, accessToken);
        if (result == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{ "requestOpenApi result is null"}, -1, "requestOpenApi result is null");
        }
        // A failed query passes through with the cloud's own code, message and data unchanged.
        if (!result.isSuccess()) {
            Log.warn(true, TAG, "requestOpenApi fail:", result.getCode(), ", ", result.getMsg());
            return new SyncResult<>(result.getCode(), result.getMsg(), result.getData());
        }

        QueryPayload payload = JsonUtil.parseObject(result.getData(), QueryPayload.class);
        if (payload == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"requestOpenApi payload is null"}, -1, "requestOpenApi payload is null");
        }

        OhsDeviceControlStrategy strategy = buildControlStrategy(payload);

        // On success the code is 0 and the data is the strategy serialized to a JSON string, not
        // the object itself.
        return new SyncResult<>(0, "get nfc strategy success", JsonUtil.toJsonString(strategy));
    }

    /**
     * Copies the payload into a new strategy. Without a guest policy, useStrategy stays -1 and
     * code stays "". The strategy is saved under a tag built from productId and deviceId, with the
     * control policy's duration, only when register is 1 and the control policy exists, is enabled
     * and has a positive duration. In every case the strategy is returned.
     */
    public final OhsDeviceControlStrategy buildControlStrategy(QueryPayload payload) {
        int useStrategy = -1;
        int businessPolicy;
        int register;
        long allowApplyTimestamp;
        String code = "";

        GuestPolicy guestPolicy = payload.getGuestPolicy();
        if (guestPolicy != null) {
            useStrategy = guestPolicy.getUseStrategy();
            code = guestPolicy.getCode();
        } else {
            Log.warn(true, TAG, "guestPolicy is null");
        }
        businessPolicy = payload.getBusinessPolicy();
        register = payload.getRegister();
        allowApplyTimestamp = payload.getAllowApplyTimestamp();

        OhsDeviceControlStrategy strategy = new OhsDeviceControlStrategy();
        strategy.setBusinessPolicy(businessPolicy);
        strategy.setAllowApplyTimestamp(allowApplyTimestamp);
        strategy.setUseStrategy(useStrategy);
        strategy.setCode(code);
        strategy.setRegister(register);
        ControlPolicy controlPolicy = payload.getControlPolicy();
        if (controlPolicy == null || register != 1 || !controlPolicy.isEnabled() || controlPolicy.getDuration() <= 0) {
            return strategy;
        }

        Log.info(true, TAG, "requestOpenApi device control strategy save to db");
        OhsDeviceControlStrategyDbManager.set(DeviceAddConfig.buildTagId(productId, deviceId),
                strategy, controlPolicy.getDuration());
        return strategy;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return requestOpenApi();
    }

    /**
     * Does nothing when there is no callback or no result, so those cases are dropped without
     * notice.
     */
    public void deliverResult(SyncResult<Object> result) {
        if (callback == null || result == null) {
            return;
        }

        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast is unchecked, so whatever doInBackground returned must be a SyncResult<Object>.
        deliverResult((SyncResult<Object>) result);
    }
}
