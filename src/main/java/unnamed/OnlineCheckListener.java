package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverSoftApDeviceEntityModel;

/**
 * Receives the answer to the online check after a soft AP configuration: a discovery reply that
 * names a device means it has come online, anything else asks for another check.
 */
public class OnlineCheckListener implements EntityModelCallback {
    private final SoftApConnector.DeviceOnlineChecker checker;

    public OnlineCheckListener(SoftApConnector.DeviceOnlineChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        boolean isOnline = model instanceof CoapDiscoverSoftApDeviceEntityModel
                && !TextUtils.isEmpty(((CoapDiscoverSoftApDeviceEntityModel) model).getSha256DeviceId());
        Log.info(true, SoftApConnector.getTag(), "online check result: ", isOnline);
        checker.connector.onOnlineCheckResult(isOnline);
    }
}
