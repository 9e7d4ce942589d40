package unnamed;

/**
 * Receives the device's answer to one negotiation message: the raw response body, or "" when the
 * message could not be sent.
 */
public interface NegotiationResponseCallback {
    void onResult(String data);
}
