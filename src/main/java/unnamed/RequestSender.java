package unnamed;

/**
 * Carries one SPEKE negotiation message to the device; the device's answer goes to the callback.
 */
public interface RequestSender {
    void send(String msg, NegotiationResponseCallback callback);
}
