/*
 * Static helpers over the HomeHubClient singleton: bind passes the context and connection listener
 * to its init, unbind calls its unbind, and any CentralException reaches the caller.
 */
package unnamed;

import android.content.Context;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Binds and unbinds the home hub service through HomeHubClient.
 */
public class HubServiceController {
    private HubServiceController() {
    }

    public static void bind(Context context, ServiceConnectionListener listener) throws CentralException {
        HomeHubClient.getInstance().init(context, listener);
    }

    public static void unbind() throws CentralException {
        HomeHubClient.getInstance().unbind();
    }
}
