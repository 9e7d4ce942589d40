package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of the owner home id query that DeviceAddManager starts when no account id is set:
 * ApiClient stores the home id itself, so the result is only logged.
 */
public final class ZeroStatusCallback implements BaseCallback<Object> {
    public ZeroStatusCallback() {
    }

    /**
     * The int argument is ignored, and this behaves like the no-arg constructor.
     */
    public ZeroStatusCallback(int ignored) {
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        Log.info(true, DeviceAddManager.TAG, "getHomeId result: ", code);
    }
}
