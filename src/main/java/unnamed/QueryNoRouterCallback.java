/*
 * Only logs the outcome of the no-router auth info query; nothing is passed back to the manager.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * Result of reading back the local auth info of a no-router device from the cloud.
 */
public class QueryNoRouterCallback implements BaseCallback<Object> {
    private final DeviceNoRouterManager manager;

    private final String deviceId;

    public QueryNoRouterCallback(DeviceNoRouterManager manager, String deviceId) {
        this.manager = manager;
        this.deviceId = deviceId;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        // The device id is logged in fuzzed form, and found is true whenever any response object
        // arrived, whatever the error code.
        Log.info(true, DeviceNoRouterManager.TAG, "queryNoRouterInfo ", CommonLibUtil.fuzzyData(deviceId),
                " errorCode ", errorCode, " found ", response != null);
    }
}
