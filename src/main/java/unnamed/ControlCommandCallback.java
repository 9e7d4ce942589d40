/*
 * Adapts acknowledgements of a control command into an EntityModelCallback response. onAckReceived
 * wraps the ack code in a new BaseEntityModel as its error code. For code 0 it first records the
 * control end time and reports the send through DeviceConnectReporter. It then hands the model to
 * onResponse, which passes it on to the wrapped callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Callback for the result of a control command
 */
public class ControlCommandCallback implements AckCallback {
    public final EntityModelCallback callback;

    /**
     * Used only in the log line, to match an ack with the command it answers.
     */
    public final int messageId;

    public final NanSessionManager owner;

    public ControlCommandCallback(NanSessionManager owner, int messageId, EntityModelCallback callback) {
        this.owner = owner;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        callback.onResponse(baseEntityModel);
    }

    @Override
    public void onAckReceived(int code, AckMessage nativeControlRsp) {
        Log.info(true, NanSessionManager.getTag(),
                "sendControlCommandMessage receive control messageId ", messageId, " code is ",  code);
        BaseEntityModel model = new BaseEntityModel();
        // Only a zero code counts as a successful send; other codes are forwarded without any
        // reporting.
        if (code == 0) {
            DeviceConnectReporter.getInstance().setSendControlEndTime(System.currentTimeMillis());
            DeviceConnectReporter.getInstance().reportSendControl();
        }
        // The caller receives only the code; no other data from the ack message is copied into the
        // model.
        model.setErrorCode(code);
        onResponse(model);
    }
}
