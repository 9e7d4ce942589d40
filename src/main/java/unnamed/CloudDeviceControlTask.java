/*
 * Sends a control command for one device or device group to the cloud shadow endpoint on a
 * background thread, then turns the reply into a ControlResponse. doInBackground builds a
 * parameter map from the request and sends it with the current agent session. On success it wraps
 * the returned payload through buildResponse, and onPostExecute hands the resulting SyncResult to
 * the callback taken from the request. A request that carries characteristic values is sent as
 * POST; any other request is sent as GET.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import androidx.annotation.NonNull;

public class CloudDeviceControlTask extends BaseTask {
    public BaseCallback<Object> callback;

    public ControlRequestEntity request;

    public static final String tag = "ControlDeviceTask";
    public static final String statusAck = "ACK";
    public static final String statusNoAck = "NOACK";
    public static final String categoryDevice = "device";

    /**
     * The callback is read from the request only when the request is non-null; otherwise it stays
     * null and notifyCallback reports nothing.
     */
    public CloudDeviceControlTask(@NonNull ControlRequestEntity controlParams) {
        request = controlParams;
        if (request != null) {
            callback = controlParams.getCallback();
        }
    }

    /**
     * Relies on request being non-null; doInBackground reaches this only after its own null check.
     * The header addresses the reply from the device's service path to the current user, e.g.
     * device "d1" and service "s1" give from "/devices/d1/services/s1".
     */
    public final ControlResponse buildResponse(String deviceId, String serviceId,
                                               String requestId, String payLoad) {
        String timestamp = CommonLibUtil.getCurrentFormateTime();
        MqttResHeaderEntity header = new MqttResHeaderEntity();
        Method method = Method.GET;
        // As in doInBackground, only a non-empty characteristic map gives POST.
        if (request.getCharacteristicMap() != null && !request.getCharacteristicMap().isEmpty()) {
            method = Method.POST;
        }
        header.setMethod(method.toString());
        header.setCategory(categoryDevice);
        header.setNotifyType("commandRsp");
        header.setRequestId(requestId);
        header.setDeviceId(deviceId);
        header.setFrom("/devices/" + deviceId + "/services/" + serviceId);
        header.setTo("/users/" + BaseDeviceEnvironment.getUserId());
        header.setTimestamp(timestamp);
        ControlResponse response = new ControlResponse();
        response.setHeader(header);
        response.setBody(payLoad);
        return response;
    }

    public void notifyCallback(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (request == null) {
            return new SyncResult<Object>(-1, "control parameter invalid");
        }
        String timestamp = StringUtil.getCurrentFormatTime("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);

        HashMap params = MapUtils.singletonMap("mode", statusAck);
        params.put("requestId", request.getRequestId());
        params.put("timestamp", timestamp);
        params.put("devId", request.getDeviceId());

        String serviceId = request.getServiceId();
        // The ".sys/" prefix is applied only to the value sent as "sid"; buildResponse later
        // receives the unprefixed ID straight from the request.
        if (DeviceUtil.isGatewayId(serviceId)) {
            serviceId = TwoStringBuilderConcat.concat(".sys/", serviceId);
        }
        params.put("sid", serviceId);

        Map characteristicMap = request.getCharacteristicMap();
        Method operation = Method.GET;
        if (characteristicMap != null && !characteristicMap.isEmpty()) {
            operation = Method.POST;
            // The characteristic map is put in unchanged under "data"; with no map, operation
            // stays GET and no "data" key is sent.
            params.put("data", characteristicMap);
        }
        params.put("operation", operation);

        if (DeviceUtil.isGroup(request.getDeviceId())) {
            Log.info(true, tag, new Object[] { "it is Device Group" });
            params.put("cmdType", "deviceGroup");
        }

        Log.info(true, tag, new Object[] { "  ControlDeviceTaskByHttps start" });
        SyncResult result = CloudApi.sendShadowCommand(params, AgentManager.getSession());
        // The agent is invalidated before the success check, so this result still passes through
        // that check and the return below.
        if (result.getCode() == 400000066) {
            Log.info(true, tag, new Object[] { "agent is expired" });
            AgentManager.invalidate();
        }
        if (!result.isSuccess()) {
            return new SyncResult<Object>(result.getCode(), result.getMsg());
        }
        Log.info(true, tag, new Object[] { "  ControlDeviceTaskByHttps success" });
        // The response data is read as a JSON string, and only its "payload" field is kept as the
        // body of the built response.
        String payLoad = JsonUtil.getString((String) result.getData(), "payload");

        ControlResponse response = buildResponse(request.getDeviceId(), request.getServiceId(),
                request.getRequestId(), payLoad);
        return new SyncResult<Object>(0, " ControlDeviceTaskByHttps success", response);
    }

    @Override
    public void onPostExecute(Object result) {
        // Casts back to the SyncResult type that doInBackground returns before notifying the
        // callback.
        notifyCallback((SyncResult<Object>) result);
    }

}
