/*
 * Forwards device property reads and writes to a hub as a device-control channel. controlDevice
 * validates the request and packs the service id, characteristic map, method code, and request,
 * trace and span ids into a JSON string. It registers the callback with TopoManager under the
 * request id, then sends the command through HubCentralProxy. Failures reach the callback as -4
 * for bad input or a CentralException, and as -1 for a nonzero send result.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.control.ControlChannelInterface;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.HashMap;
import java.util.Map;

public class HubControlChannel implements ControlChannelInterface {
    public static final String LOG_TAG = "voa";
    public static final String SID_KEY = "sid";
    public static final String DATA_KEY = "data";
    public static final String METHOD_KEY = "method";
    public static final String REQUEST_ID_KEY = "requestId";
    public static final String TRACE_ID_KEY = "traceId";
    public static final String SPAN_ID_KEY = "spanId";

    private void modifyDeviceProperty(ControlRequestEntity requestEntity) {
        // With no callback there is nowhere to report an error, so a null entity or callback only
        // logs and returns.
        if (requestEntity == null || requestEntity.getCallback() == null) {
            Log.warn(true, LOG_TAG, "modifyDeviceProperty input is null");
            return;
        }

        // Both ids are required: deviceId addresses the hub, and serviceId becomes the sid entry.
        if (TextUtils.isEmpty(requestEntity.getDeviceId()) || TextUtils.isEmpty(requestEntity.getServiceId())) {
            Log.warn(true, LOG_TAG, "modifyDeviceProperty parameter is empty");
            requestEntity.getCallback().onResult(-4, "invalid parameter", null);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(SID_KEY, requestEntity.getServiceId());
        params.put(DATA_KEY, requestEntity.getCharacteristicMap());
        // 1 for reading, 2 for writing
        Integer method = "GET".equals(requestEntity.getMethod()) ? 1 : 2;
        params.put(METHOD_KEY, method);
        String requestId = requestEntity.getRequestId();
        params.put(REQUEST_ID_KEY, requestId);
        params.put(TRACE_ID_KEY, requestEntity.getTraceId());
        params.put(SPAN_ID_KEY, requestEntity.getSpanId());
        String commandJsonString = JsonUtil.toJsonString(params);

        String hubDeviceId = requestEntity.getDeviceId();
        try {
            // The callback is registered before the command is sent, keyed by the same requestId
            // that is placed in the JSON.
            TopoManager.getInstance().registerCallback(requestId, requestEntity.getCallback());
            int result = HubCentralProxy.controlDevice(hubDeviceId, commandJsonString);
            Log.info(true, LOG_TAG, "HubControlChannel modifyDeviceProperty end errCode :"
                    , result, ";requestId: ", CommonLibUtil.fuzzyData(requestId));
            // Only a nonzero return triggers a callback here; a zero return sends nothing from
            // this method.
            if (result != 0) {
                requestEntity.getCallback().onResult(-1, "hub control failed", null);
            }
        } catch (CentralException e) {
            Log.warn(true, LOG_TAG, "modifyDeviceProperty CentralException!");
            requestEntity.getCallback().onResult(-4, "hub control CentralException", null);
        }
    }

    @Override
    public boolean isAvailable(String tag1, String tag2, Map<String, ?> map) {
        // The arguments are ignored; availability depends only on the hub's validity in
        // TopoManager.
        return TopoManager.getInstance().isHubValid();
    }

    @Override
    public void controlDevice(ControlRequestEntity controlRequestEntity) {
        modifyDeviceProperty(controlRequestEntity);
    }

    @Override
    public int getChannelType() {
        return 4;
    }
}
