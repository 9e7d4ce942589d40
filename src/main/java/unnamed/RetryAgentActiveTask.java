package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * Result of activating a no-router agent device in the cloud: the device id and secret are kept
 * and the phone joins the device network again to hand them over; a failure tries again 1 s later
 * with one attempt fewer, and the two refused codes end the add.
 */
public class RetryAgentActiveTask implements BaseCallback<Object> {
    private final DeviceNoRouterManager manager;

    private final int retry;

    public RetryAgentActiveTask(DeviceNoRouterManager manager, int retry) {
        this.manager = manager;
        this.retry = retry;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        if (errorCode == 15069 || errorCode == 15070) {
            Log.warn(true, DeviceNoRouterManager.TAG, "agentDeviceActive forbidden");
            manager.abortAddDevice();
            return;
        }
        if (errorCode != DeviceNoRouterManager.ERROR_CODE_SUCCESS || !(response instanceof AgentActiveResult)) {
            Log.warn(true, DeviceNoRouterManager.TAG, "agentDeviceActive fail ", errorCode);
            manager.retryAgentDeviceActive(retry - 1);
            return;
        }
        AgentActiveResult result = (AgentActiveResult) response;
        Log.info(true, DeviceNoRouterManager.TAG, "agentDeviceActive success ",
                CommonLibUtil.fuzzyData(result.getDeviceId()));
        manager.saveRegisterResult(result.getDeviceId());
        CloudEnvUtil.setCredential(result.getDeviceId(), result.getSecret());
        manager.sendStateMessage(DeviceNoRouterManager.MSG_RECONNECT_DEVICE_WIFI);
    }
}
