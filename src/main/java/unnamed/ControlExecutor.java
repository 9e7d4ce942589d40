/*
 * Builds the hub's control JSON (instance id, capability id, control parameters, trace and span
 * ids) from a ControlRequest. It then calls controlSubsystem on a thread-pool thread, so execute
 * returns before the hub answers. Each call gets a fresh random UUID as its request id and a new
 * Binder wrapped as the ControlCallback.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.UUID;

/**
 * Sends a subsystem control to the home hub on a pool thread. The hub's result code reaches the
 * request's callback, with the request id as data on success.
 */
public class ControlExecutor {
    public static final String TAG = "ControlExecutor";
    public static final String INSTANCE_ID = "instanceId";

    public void execute(ControlRequest request) {
        // Requests without a callback are dropped, since nothing could receive the outcome.
        if (request == null || request.callback == null) {
            return;
        }
        ThreadPoolUtil.execute(() -> sendControl(request));
    }

    private void sendControl(ControlRequest request) {
        JSONObject data = new JSONObject();
        data.put(INSTANCE_ID, request.deviceId);
        data.put(SubsystemManager2.CAP_ID, request.capabilityId);
        data.put(SubsystemManager2.CONTROL_PARAM, request.controlParam);
        data.put(SubsystemManager2.TRACE_ID, request.traceId);
        data.put(SubsystemManager2.SPAN_ID, request.spanId);
        String requestId = UUID.randomUUID().toString();
        final IBinder binder = new Binder();
        // ControlCallback declares no methods of its own, so this lambda implements
        // IInterface.asBinder and returns the new Binder.
        ControlCallback report = () -> binder;
        try {
            int code = HomeHubClient.getInstance().getSubsystemManager()
                .controlSubsystem(data.toJSONString(), requestId, report);
            Log.info(true, TAG, "control subsystem result:", code);
            // Only code 0 counts as success and carries the request id; any other code is passed
            // on with empty data.
            if (code == 0) {
                request.callback.onResult(0, "success", requestId);
            } else {
                request.callback.onResult(code, "control failed", "");
            }
        } catch (CentralException e) {
            Log.error(true, TAG, "control subsystem exception");
            // A CentralException becomes code -1 with the exception's message.
            request.callback.onResult(-1, e.getMessage(), "");
        }
    }
}
