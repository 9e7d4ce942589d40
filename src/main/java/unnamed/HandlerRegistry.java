/*
 * Routes requests to RequestClient handlers grouped by an int action type, through the registry
 * that getInstance returns. invokeFirst returns whatever sendRequest gives back from the first
 * client listed for a type. dispatch passes both callbacks to sendRequestAsync on every client of
 * one type, and dispatchAll does the same for every key in handlers. A type with no clients is
 * skipped, except in invokeFirst, which returns a fresh ActionRequest2 instead.
 */
package unnamed;

import java.util.List;

/**
 * Handler registry.
 *
 */
public class HandlerRegistry {

    /**
     * Holds the clients for each action type; it is public, so clients can be added or read from
     * outside this class.
     */
    public TypeRegistry<RequestClient> handlers = new TypeRegistry<>(RequestClient.class);

    public static HandlerRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public <T extends ActionRequest2> T invokeFirst(int actionType, String dataType, RequestCallback hmsCallback) {
        List<RequestClient> handlers = this.handlers.get(actionType);
        if (handlers.isEmpty()) {
            // With no client for the type, the result is a plain ActionRequest2 built with 0, cast
            // unchecked to T.
            return (T) new ActionRequest2(0);
        }
        return handlers.get(0).sendRequest(dataType, hmsCallback);
    }

    public <T extends ActionRequest2> void dispatch(int actionType, String dataType,
                                                        RequestCallback hmsCallback, ActionRequestHandler<T> hiSceneCallback) {
        List<RequestClient> clients = this.handlers.get(actionType);
        if (clients.isEmpty()) {
            return;
        }
        for (RequestClient client : clients) {
            client.sendRequestAsync(dataType, hmsCallback, hiSceneCallback);
        }
    }

    public <T extends ActionRequest2> void dispatchAll(String dataType,
                                                        RequestCallback hmsCallback, ActionRequestHandler<T> hiSceneCallback) {
        // Sends to the clients of each key that handlers.keys() yields, in that order, reusing the
        // same callbacks for all of them.
        for (Integer type : handlers.keys()) {
            List<RequestClient> clients = this.handlers.get(type);
            if (clients.isEmpty()) {
                continue;
            }
            for (RequestClient client : clients) {
                client.sendRequestAsync(dataType, hmsCallback, hiSceneCallback);
            }
        }
    }

    public HandlerRegistry() {

    }

    /**
     * INSTANCE is built when InstanceHolder is first initialised, and getInstance always returns
     * it; the public constructor can still create other registries.
     */
    public static final class InstanceHolder {
        public static final HandlerRegistry INSTANCE = new HandlerRegistry();

        public static HandlerRegistry getInstance() {
            return INSTANCE;
        }
    }
}
