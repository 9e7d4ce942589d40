/*
 * Turns a BLE control response into one result on the stored callback. A response that is not an
 * AdvBleEntityModel reports -1 with "get rsp error". Otherwise the entity's error code picks
 * success (0 with the response body) or failure (-1 with the code as text).
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class BleControlResponseHandler implements EntityModelCallback {
    public final BaseCallback callback;

    public final BleDeviceManager request;

    public BleControlResponseHandler(BleDeviceManager request, BaseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // instanceof is also false for null, so a null response takes this error path with an
        // empty data string.
        if (!(baseEntityModel instanceof AdvBleEntityModel)) {
            Log.warn(true, BleDeviceManager.getTag(), "send control info fail, get rsp error.");
            callback.onResult(-1, "get rsp error", "");
            return;
        }

        AdvBleEntityModel avdBleEntityModel = (AdvBleEntityModel) baseEntityModel;
        int errorCode = avdBleEntityModel.getErrorCode();
        Log.info(true, BleDeviceManager.getTag(), "send control msg code: ", errorCode, " service: "
                , avdBleEntityModel.getService(), " data: " , CommonLibUtil.fuzzyData(avdBleEntityModel.getResponseBody()));
        if (errorCode == 0) {
            callback.onResult(0, "control status",
                    avdBleEntityModel.getResponseBody());
        } else {
            // The numeric code travels as the data argument, e.g. code 5 yields onResult(-1,
            // "control error.", "5").
            callback.onResult(-1, "control error.",
                    String.valueOf(errorCode));
        }
    }
}
