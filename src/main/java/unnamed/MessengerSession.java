package unnamed;

/**
 * One exchange of a HiLink business with another app's messenger service: started with the
 * business's bridge, and finished once its result is in, which releases the service.
 */
public class MessengerSession {
    public MessengerClient client;

    public void start(PrintServiceBridge bridge) {
        client = new MessengerClient(bridge);
        client.bind();
    }

    public void finish() {
        if (client != null) {
            client.unbind();
        }
    }
}
