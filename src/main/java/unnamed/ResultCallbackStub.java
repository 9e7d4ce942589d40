/*
 * Binder callback stub that passes a hub operation's result to
 * HubDeviceManager.onMoveDeviceResult, together with the manager and BaseCallback captured at
 * construction.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public class ResultCallbackStub extends HomeHubCommCallback.Stub {
    public final BaseCallback callback;
    public final HubDeviceManager owner;

    public ResultCallbackStub(HubDeviceManager owner, BaseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(String val, int code, String error, String gateInfo) throws RemoteException {
        HubDeviceManager.onMoveDeviceResult(this.owner, code, error, gateInfo, this.callback);
    }
}
