package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Passes the device's answer to a Wi-Fi Aware control command back to the caller's callback.
 */
public class WifiAwareResponseCallback implements EntityModelCallback {
    public final WifiAwareCommandHandler handler;

    public final BaseCallback<String> callback;

    public WifiAwareResponseCallback(WifiAwareCommandHandler handler, BaseCallback<String> callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        WifiAwareCommandHandler.dispatchResponse(handler, model, callback);
    }
}
