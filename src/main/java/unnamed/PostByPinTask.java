/*
 * Runnable that sends one CoAP post through the pin client and reports the reply: run holds the
 * pin lock while it sets that client up for this builder and port and waits for the response, then
 * calls the callback after releasing the lock.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import org.eclipse.californium.core.CoapResponse;

/**
 * Posts a builder's request through the pin client (pin transmission parameters) to the given
 * port and hands the parsed reply (null when none came) to the callback.
 */
public class PostByPinTask implements Runnable {
    public final CoapClientManager manager;

    public final BaseBuilder builder;

    public final int port;

    public final EntityModelCallback callback;

    public PostByPinTask(CoapClientManager manager, BaseBuilder builder, int port, EntityModelCallback callback) {
        this.manager = manager;
        this.builder = builder;
        this.port = port;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseEntityModel response = null;
        // The lock keeps another post from setting up the pin client again between its creation
        // here and this post.
        synchronized (CoapClientManager.getPinLock()) {
            CoapClientManager.createPinClientFor(manager, builder, port);
            CoapResponse coapResponse = CoapClientManager.getPinClient().post(builder.makeRequestStream(), 50);
            if (coapResponse != null) {
                response = builder.makeResponseEntity(coapResponse.getResponseText());
            } else {
                Log.error(true, CoapClientManager.getLogTag(), "postByPin: response is null");
            }
        }
        // Called outside the lock, so a slow callback does not hold up other pin posts.
        callback.onResponse(response);
    }
}
