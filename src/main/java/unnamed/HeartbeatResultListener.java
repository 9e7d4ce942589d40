/*
 * Tracks the acknowledgement of one heartbeat that was sent to the session of uuid. An ack
 * refreshes that session's heartbeat time in the manager. A plain response only logs a warning
 * with the heartbeat's message id.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * An acknowledged heartbeat keeps the session of uuid alive.
 */
public class HeartbeatResultListener implements AckCallback {
    public final NanSessionManager manager;

    /**
     * Used only in the warning log, to tell heartbeats apart.
     */
    public final int msgId;

    public final String uuid;

    public HeartbeatResultListener(NanSessionManager manager, int msgId, String uuid) {
        this.manager = manager;
        this.msgId = msgId;
        this.uuid = uuid;
    }

    @Override
    public void onAckReceived(int code, AckMessage ackMessage) {
        // The ack code is not checked: any ack counts as a sign that the session is alive.
        manager.updateSessionHeartbeatTime(uuid);
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        Log.warn(true, NanSessionManager.TAG, "heartbeat not acknowledged, msgId ", msgId);
    }
}
