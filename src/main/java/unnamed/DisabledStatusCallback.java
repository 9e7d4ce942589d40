package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Device info result of the check made when smart connection is disabled again: hands the
 * connection type on as a reset check, which cancels the pending delayed check.
 */
public class DisabledStatusCallback implements BaseCallback<Object> {
    public final NetworkCheckManager manager;

    public DisabledStatusCallback(NetworkCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        NetworkCheckManager.dispatchConnectionType(manager, code, msg, data, true);
    }
}
