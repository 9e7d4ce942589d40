package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The speaker's device id on the voice platform: set by the BLE config once the speaker has
 * registered, and looked up on the voice platform by the speaker's IoT device id.
 */
public final class SpeakerManager {
    private static final String TAG = "SpeakerManager";

    private static final String URL_SESSION_DEVICE_ID = "/v2/hivoice/app/sessions/deviceids";

    private static final String IOT_DEVICE_ID = "ioTDeviceId";

    private static final String IOT_DEVICE_IDS = "ioTDeviceIDs";

    private static final String DEVICE_ID = "deviceID";

    private static final String BEARER = "Bearer ";

    private static final SpeakerManager INSTANCE = new SpeakerManager();

    private volatile String deviceId = "";

    private SpeakerManager() {
    }

    public static SpeakerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the voice-platform device id that the speaker reported at registration.
     *
     * @param deviceId the speaker's voice-platform device id
     */
    public void updateDeviceId(String deviceId) {
        Log.info(true, TAG, "update speaker deviceId");
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    /**
     * Asks the voice platform, off the calling thread, for the speaker id mapped to an IoT device
     * id. The callback gets "" when the platform has none or the request fails.
     *
     * @param iotDeviceId the speaker's IoT device id
     * @param callback receives the speaker id
     */
    public void fetchSpeakerId(String iotDeviceId, SpeakerIdCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(iotDeviceId)) {
            callback.onResult("");
            return;
        }
        ThreadTaskExecutor.getInstance().execute(() -> callback.onResult(querySpeakerId(iotDeviceId)));
    }

    private String querySpeakerId(String iotDeviceId) {
        JSONObject ids = new JSONObject();
        ids.put(IOT_DEVICE_ID, iotDeviceId);
        JSONObject body = new JSONObject();
        body.put(IOT_DEVICE_IDS, ids);
        String result;
        try {
            Request request = new Request.Builder()
                .url(VoiceServerUrls.getAccountName() + URL_SESSION_DEVICE_ID)
                .addHeader("Authorization", BEARER + BaseDeviceEnvironment.getAccessToken())
                .addHeader("phoneId", String.valueOf(BaseDeviceEnvironment.getUid()))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString()))
                .build();
            result = CloudHttpClientManager.getInstance().fetchData("skill", request);
        } catch (IOException | IllegalStateException | IllegalArgumentException exception) {
            Log.error(true, TAG, "query speaker deviceId fail");
            return "";
        }
        JSONObject response = JsonUtil.parseObject(result);
        JSONArray array = response == null ? null : response.getJSONArray(IOT_DEVICE_IDS);
        JSONObject first = array == null || array.isEmpty() ? null : array.getJSONObject(0);
        String speakerId = first == null ? null : first.getString(DEVICE_ID);
        if (TextUtils.isEmpty(speakerId)) {
            Log.warn(true, TAG, "no speaker deviceId yet");
            return "";
        }
        deviceId = speakerId;
        return speakerId;
    }
}
