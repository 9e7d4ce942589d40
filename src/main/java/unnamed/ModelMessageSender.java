package unnamed;

import android.os.Message;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class ModelMessageSender implements EntityModelCallback {
    public final SoftApConnector.SpekeNegotiator owner;

    public ModelMessageSender(SoftApConnector.SpekeNegotiator spekeNegotiator) {
        this.owner = spekeNegotiator;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // The vendor response is parsed on the thread that calls onResponse. The result is posted as
        // message 2 to the connector's handler.
        Message obtainMessage = SoftApConnector.getHandler(this.owner.connector).obtainMessage(2, this.owner.parseVendorResponse(baseEntityModel));
        this.owner.connector.handler.sendMessage(obtainMessage);
    }
}
