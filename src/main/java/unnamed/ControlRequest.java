package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.Map;

/**
 * One capability control of a hub subsystem, as SubsystemManager2 collects it from the caller's
 * bundle; ControlExecutor sends it.
 */
public class ControlRequest {
    public int source;
    public String deviceId;
    public String capabilityId;
    public Map<String, Object> controlParam;
    public String traceId;
    public String spanId;
    public BaseCallback<String> callback;

    public ControlRequest(int source) {
        this.source = source;
    }
}
