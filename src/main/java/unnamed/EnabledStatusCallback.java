package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Device info result of the check started when smart connection is enabled: hands the connection
 * type on without cancelling the pending delayed check.
 */
public class EnabledStatusCallback implements BaseCallback<Object> {
    public final NetworkCheckManager manager;

    public EnabledStatusCallback(NetworkCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        NetworkCheckManager.dispatchConnectionType(manager, code, msg, data, false);
    }
}
