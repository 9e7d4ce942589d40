/*
 * Holds a shared lock while it sets up the default client and posts, then parses the reply outside
 * the lock and always calls the callback once.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.IOException;

import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.elements.exception.ConnectorException;

/**
 * Posts a builder's byte payload through the default client to the CoAP port and hands the
 * parsed reply (null when none came) to the callback.
 */
public class PostByteTask implements Runnable {
    public final CoapClientManager manager;

    public final BaseBuilder builder;

    public final EntityModelCallback callback;

    public PostByteTask(CoapClientManager manager, BaseBuilder builder, EntityModelCallback callback) {
        this.manager = manager;
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseEntityModel response = null;
        try {
            CoapResponse coapResponse;
            // postLock is static, so across all tasks the client setup and the post that uses it
            // run with no other holder of the lock between them.
            synchronized (CoapClientManager.postLock) {
                CoapClientManager.createDefaultClientFor(manager, builder, CoapClientManager.COAP_PORT);
                coapResponse = CoapClientManager.getDefaultClient().post(builder.makeRequestByte(), 50);
            }
            if (coapResponse != null) {
                response = builder.makeResponseEntity(coapResponse.getPayload());
            } else {
                Log.error(true, CoapClientManager.getLogTag(), "postByte: response is null");
            }
        } catch (ConnectorException | IOException e) {
            Log.error(true, CoapClientManager.getLogTag(), "postByte exception");
        }
        // Null reaches the callback both when no response came and when the post threw, so callers
        // cannot tell the two apart; a null callback throws here.
        callback.onResponse(response);
    }
}
