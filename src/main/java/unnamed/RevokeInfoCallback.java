/*
 * Carries the result of a revoke-info request in one of two roles, chosen by the constructor.
 * Built with a result callback, it acts as an EntityModelCallback: onResponse turns the device's
 * reply into a code, a description and a body for that callback. Built with a presenter and a home
 * id, it acts as a BaseCallback: onResult passes success to the presenter's
 * dispatchRevokeInfoFinish and reports failure to the presenter's handler.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class RevokeInfoCallback implements BaseCallback, EntityModelCallback {
    public final BleDeviceRegisterPresenter controller;
    public final String homeId;
    public final BaseCallback resultCallback;

    public RevokeInfoCallback(BleDeviceRegisterPresenter bleDeviceRegisterPresenter, String homeId) {
        this.controller = bleDeviceRegisterPresenter;
        this.homeId = homeId;
        // onResponse reads resultCallback, so this form relies on onResult, which reads controller
        // instead.
        this.resultCallback = null;
    }

    /**
     * Hands the device's revoke info (the response body) to the callback, as DeviceAuthApi.getRevokeInfo reads it.
     */
    public RevokeInfoCallback(BaseCallback resultCallback) {
        this.controller = null;
        this.homeId = null;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        // instanceof is false for null, so a missing reply also takes this branch and reports -1.
        if (!(model instanceof AdvBleEntityModel)) {
            Log.warn(true, DeviceAuthApi.getTag(), "get revoke info fail, get rsp error.");
            this.resultCallback.onResult(-1, "rsp is null", "");
            return;
        }
        AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) model;
        // The response body is logged only after passing through fuzzyData.
        Log.info(true, DeviceAuthApi.getTag(), "get revoke info code:", advBleEntityModel.getErrorCode(), " data: ", CommonLibUtil.fuzzyData(advBleEntityModel.getResponseBody()));
        // Any nonzero device error code is reported as -1 with an empty result, so only code 0
        // passes the body on.
        if (advBleEntityModel.getErrorCode() != 0) {
            this.resultCallback.onResult(-1, "get revoke info fail", "");
            return;
        }
        this.resultCallback.onResult(0, "get revoke info success", advBleEntityModel.getResponseBody());
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public void onResult(int resultCode, String resultDesc, Object result) {
        // result must be a String or null, otherwise the cast throws a ClassCastException.
        handleRevokeResult(resultCode, resultDesc, (String) result);
    }

    public void handleRevokeResult(int resultCode, String resultDesc, String revokeInfo) {
        // Code 0 passes homeId and the result to dispatchRevokeInfoFinish. Any other code logs a warning
        // and sends message 1002 to the presenter's handler.
        if (resultCode == 0) {
            BleDeviceRegisterPresenter.dispatchRevokeInfoFinish(this.controller, this.homeId, revokeInfo);
            return;
        }
        Log.warn(true, BleDeviceRegisterPresenter.getTag(), "get revoke info fail.");
        this.controller.handler.sendEmptyMessage(1002);
    }
}
