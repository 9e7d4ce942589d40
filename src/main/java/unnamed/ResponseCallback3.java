package unnamed;

/**
 * Receives the device's answer to one negotiation message: the raw response body, or "" when the
 * message could not be sent.
 */
public interface ResponseCallback3 {
    void onResult(String data);
}
