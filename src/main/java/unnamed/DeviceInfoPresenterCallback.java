/*
 * Receives the reply to a device-info query and routes it back into the DeviceInfoPresenter it was
 * built with. A reply that is not an AdvBleEntityModel, including null, is reported to the
 * presenter's handler as message 1006; otherwise the response body goes to
 * handleDeviceInfoResponse.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class DeviceInfoPresenterCallback implements EntityModelCallback {

    public final DeviceInfoPresenter presenter;

    public DeviceInfoPresenterCallback(DeviceInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        if (!(baseEntityModel instanceof AdvBleEntityModel)) {
            Log.warn(true, DeviceInfoPresenter.getTag(), "query device info fail, get rsp error.");
            presenter.handler.sendEmptyMessage(1006);
            return;
        }

        AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) baseEntityModel;
        // The body is logged only through fuzzyData; the error code is logged but not checked, so
        // the body is forwarded whatever its value.
        Log.info(true, DeviceInfoPresenter.getTag(), "send query device info code:",
            advBleEntityModel.getErrorCode(), " ser:", advBleEntityModel.getService(), " data: ",
            CommonLibUtil.fuzzyData(advBleEntityModel.getResponseBody()));
        presenter.handleDeviceInfoResponse(advBleEntityModel.getResponseBody());
    }
}
