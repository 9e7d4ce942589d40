/*
 * Turns an entity-model response into one onResult call on the callback: the code, a message and,
 * only on success, the response body. Anything that is not an AdvBleEntityModel gives -1, and a
 * nonzero device error code is passed on unchanged; both failures carry empty data.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Hands the device's account sync info (the response body) to the callback, as
 * DeviceAuthApi.getDeviceAccountSyncInfo reads it.
 */
public class AccountSyncInfoCallback implements EntityModelCallback {
    public final BaseCallback<String> resultCallback;

    public AccountSyncInfoCallback(BaseCallback<String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        // instanceof is false for null as well, so a missing response also ends here with -1.
        if (!(model instanceof AdvBleEntityModel)) {
            Log.warn(true, DeviceAuthApi.getTag(), "get account sync info fail, get rsp error.");
            resultCallback.onResult(-1, "rsp is null", "");
            return;
        }
        AdvBleEntityModel entityModel = (AdvBleEntityModel) model;
        Log.info(true, DeviceAuthApi.getTag(), "get account sync info code:", entityModel.getErrorCode(),
            " data: ", CommonLibUtil.fuzzyData(entityModel.getResponseBody()));
        // The device's own error code becomes the result code, so callers see that code rather
        // than -1.
        if (entityModel.getErrorCode() != 0) {
            resultCallback.onResult(entityModel.getErrorCode(), "get account sync info fail", "");
            return;
        }
        resultCallback.onResult(0, "get account sync info success", entityModel.getResponseBody());
    }
}
