package unnamed;

/**
 * Passes the device's answer to one SPEKE negotiation message back to the negotiation.
 */
public class PeerResponseHandler implements NegotiationResponseCallback {
    public final SpekeNegotiator.NegotiateCallback callback;

    public PeerResponseHandler(SpekeNegotiator.NegotiateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String data) {
        callback.processPeerResponse(data);
    }
}
