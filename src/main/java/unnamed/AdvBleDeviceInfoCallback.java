/*
 * Turns the response to a device-info query into exactly one onResult call on the wrapped
 * BaseCallback. It reports -1 when the model is not an AdvBleEntityModel, passes on the model's
 * own non-zero error code with empty data, and otherwise reports 0 with the response body.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class AdvBleDeviceInfoCallback implements EntityModelCallback {
    public final BaseCallback callback;

    public AdvBleDeviceInfoCallback(BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        // A null model also fails this instanceof test, so it is reported as -1.
        if (!(model instanceof AdvBleEntityModel)) {
            Log.warn(true, DeviceAuthApi.getTag(), "query device info fail, get rsp error.");
            this.callback.onResult(-1, "rsp is null", "");
            return;
        }
        AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) model;
        // The body is logged only through fuzzyData; the callback receives it unaltered.
        Log.info(true, DeviceAuthApi.getTag(), "send query device info code:", advBleEntityModel.getErrorCode(), " ser:", advBleEntityModel.getService(), " data: ", CommonLibUtil.fuzzyData(advBleEntityModel.getResponseBody()));
        // A non-zero error code in the model is passed through unchanged, with no data.
        if (advBleEntityModel.getErrorCode() != 0) {
            this.callback.onResult(advBleEntityModel.getErrorCode(), "query fail", "");
            return;
        }
        this.callback.onResult(0, "query success", advBleEntityModel.getResponseBody());
    }
}
