package unnamed;

import com.huawei.hichain.inner.lifecycle.LocalAuthLifeCycleService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the cloud's device list of the account: the native credential store keeps the
 * credentials of those devices and drops the others.
 */
public final class ClearCredentialRunnable implements SharedInstanceHolder.ResultCallback2 {
    private static final String TAG = "ClearCredential--boom";

    private static final int OPERATION_CLEAR = 4;

    public final LocalAuthLifeCycleService service;

    public final long requestId;

    public ClearCredentialRunnable(LocalAuthLifeCycleService service, long requestId) {
        this.service = service;
        this.requestId = requestId;
    }

    @Override
    public void onResult(String result) {
        AuthLogger.info(TAG, "onResult " + requestId);
        GroupManagerDispatcher dispatcher = service.groupManagerAgent;
        if (dispatcher == null) {
            AuthLogger.error(TAG, "onResult: GroupManagerAgent is null!");
            return;
        }
        JSONObject resultObject = CredentialDataParser.parseObject(result);
        JSONArray devices = resultObject != null ? resultObject.optJSONArray("devices")
                : CredentialDataParser.parseArray(result);
        if (devices == null) {
            AuthLogger.error(TAG, "onResult: no device list!");
            return;
        }
        JSONArray deviceIds = new JSONArray();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device != null && device.has("devId")) {
                deviceIds.put(device.optString("devId"));
            }
        }
        dispatcher.updateCredential(OPERATION_CLEAR,
                CredentialDataParser.buildRequest(deviceIds.toString(), "clear_invalid_device_credential"));
    }

    @Override
    public void onError(int code) {
        AuthLogger.error(TAG, "get devices failed " + code);
    }
}
