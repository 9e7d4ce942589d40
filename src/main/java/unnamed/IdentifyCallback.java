/*
 * Acknowledgement handler for an identify message sent to one device. An ack passes the ack
 * message and the session's key hash to NanSessionManager.onDeviceDiscovered. A reply that arrives
 * through onResponse only logs its error code and records nothing.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * The device's answer to identify makes it a discovered device of the session of keySha.
 */
public class IdentifyCallback implements AckCallback {
    public final NanSessionManager manager;

    public final String keySha;

    public IdentifyCallback(NanSessionManager manager, String keySha) {
        this.manager = manager;
        this.keySha = keySha;
    }

    @Override
    public void onAckReceived(int code, AckMessage ackMessage) {
        manager.onDeviceDiscovered(ackMessage, keySha);
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        Log.warn(true, NanSessionManager.TAG, "identify not acknowledged, code ", model.getErrorCode());
    }
}
