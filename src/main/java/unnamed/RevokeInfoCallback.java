package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class RevokeInfoCallback implements BaseCallback {
    public final BleDeviceRegisterPresenter controller;
    public final String homeId;

    public RevokeInfoCallback(BleDeviceRegisterPresenter bleDeviceRegisterPresenter, String str) {
        this.controller = bleDeviceRegisterPresenter;
        this.homeId = str;
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public void onResult(int i, String str, Object obj) {
        // A non-String result throws ClassCastException here; null passes the cast.
        handleRevokeResult(i, str, (String) obj);
    }

    public void handleRevokeResult(int i, String str, String str2) {
        // Code 0 passes homeId and the result to dispatchRevokeInfoFinish. Any other code logs a warning
        // and sends message 1002 to the presenter's handler.
        if (i == 0) {
            BleDeviceRegisterPresenter.dispatchRevokeInfoFinish(this.controller, this.homeId, str2);
            return;
        }
        Log.warn(true, BleDeviceRegisterPresenter.getTag(), "get revoke info fail.");
        this.controller.handler.sendEmptyMessage(1002);
    }
}
