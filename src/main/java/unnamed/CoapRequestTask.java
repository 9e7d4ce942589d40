/*
 * Runs one CoAP request as a Runnable: run asks the client manager to fetch an entity model with
 * the stored builder, then hands that model to the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class CoapRequestTask implements Runnable {
    public final EntityModelCallback callback;
    public final CoapBaseBuilder coapBuilder;
    public final CoapClientManager coapClientManager;

    public CoapRequestTask(CoapClientManager coapClientManager, CoapBaseBuilder coapBuilder, EntityModelCallback entityModelCallback) {
        this.coapClientManager = coapClientManager;
        this.coapBuilder = coapBuilder;
        this.callback = entityModelCallback;
    }

    @Override
    public void run() {
        // The fixed 5686 argument goes to fetchEntity on every run, and whatever it returns
        // reaches onResponse with no check in between.
        BaseEntityModel model = CoapClientManager.fetchEntity(this.coapClientManager, this.coapBuilder, 5686);
        this.callback.onResponse(model);
    }
}
