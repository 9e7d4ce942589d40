package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Receives network config results for the given session manager.
 */
public class NetworkConfigCallback implements ConfigResultCallback {
    public final NanSessionManager owner;

    public NetworkConfigCallback(NanSessionManager nanSessionManager) {
        this.owner = nanSessionManager;
    }

    /**
     * Only logs the received code.
     */
    @Override
    public void onConfigCode(int code, ConfigResponse response) {
        Log.info(true, NanSessionManager.getTag(), "receive network config code is ", Integer.valueOf(code));
    }

    @Override
    public void onEntityResult(BaseEntityModel baseEntityModel) {
    }
}
