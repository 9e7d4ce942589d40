/*
 * Ack callback that logs the received network config code under the NanSessionManager tag and
 * ignores entity responses.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class NetworkConfigCallback implements AckCallback {
    public final NanSessionManager owner;

    public NetworkConfigCallback(NanSessionManager nanSessionManager) {
        this.owner = nanSessionManager;
    }

    @Override
    public void onAckReceived(int code, AckMessage response) {
        Log.info(true, NanSessionManager.getTag(), "receive network config code is ", Integer.valueOf(code));
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
    }
}
