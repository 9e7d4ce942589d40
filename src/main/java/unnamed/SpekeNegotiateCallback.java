package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * End of the SPEKE negotiation with a no-router device on its open network: on success the device
 * info is queried over the session, on failure the phone goes back to its network and the add
 * fails.
 */
public class SpekeNegotiateCallback implements IndexListener<Object> {
    private final DeviceNoRouterManager manager;

    private final String deviceIp;

    public SpekeNegotiateCallback(DeviceNoRouterManager manager, String deviceIp) {
        this.manager = manager;
        this.deviceIp = deviceIp;
    }

    @Override
    public void onIndexChanged(int index, Object val) {
        Log.info(true, DeviceNoRouterManager.TAG, "startSpeke success");
        manager.sendObjectMessage(DeviceNoRouterManager.MSG_QUERY_DEVICE_INFO, deviceIp);
    }

    @Override
    public void onIndexRemoved(int errorCode) {
        Log.warn(true, DeviceNoRouterManager.TAG, "startSpeke fail ", errorCode);
        manager.restoreNetworkAndNext(manager.getTargetSsid(), DeviceNoRouterManager.MSG_RESTORE_AND_FAIL);
    }
}
