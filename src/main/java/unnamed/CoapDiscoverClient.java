package unnamed;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Looks for a soft-AP device on the network the phone is on: each listener added sends one
 * broadcast discovery, and the device answers with the hash of its id. cancelAll drops the answers
 * still to come.
 */
public class CoapDiscoverClient {
    private final CoapClient coapClient = new CoapClient();

    private volatile int generation;

    /**
     * Discovery while the device joins the home network.
     */
    public void addDiscoverListener(EntityModelCallback listener) {
        discover(listener);
    }

    /**
     * Discovery while the phone reconnects to the home network.
     */
    public void addListener(EntityModelCallback listener) {
        discover(listener);
    }

    public void cancelAll() {
        generation++;
    }

    private void discover(EntityModelCallback listener) {
        if (listener == null) {
            return;
        }
        int current = generation;
        coapClient.checkOnline((BaseEntityModel model) -> {
            if (current == generation && model != null) {
                listener.onResponse(model);
            }
        });
    }
}
