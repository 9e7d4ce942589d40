/*
 * Turns a login state report into a topology recomputation, passing the manager's current network
 * flag together with the new state.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Receives the account login state and recomputes the topology with it.
 */
public class LoginStateCallback implements BaseCallback<Boolean> {
    public final TopoManager topoManager;

    public LoginStateCallback(TopoManager topoManager) {
        this.topoManager = topoManager;
    }

    @Override
    public void onResult(int errorCode, String msg, Boolean isLogined) {
        // A null state counts as logged out; errorCode and msg are not looked at.
        boolean logined = Boolean.TRUE.equals(isLogined);
        Log.info(true, TopoManager.getTag(), "onHuaweiIdLoginState:", logined);
        topoManager.notifyTopoChanged(topoManager.networkValid, logined);
    }
}
