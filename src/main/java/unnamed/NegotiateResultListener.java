package unnamed;

import org.json.JSONObject;

/**
 * Callbacks of a SPEKE negotiation: the result, and each message to deliver to the peer.
 */
public interface NegotiateResultListener {
    /**
     * The negotiation failed with this code and message.
     */
    void onFailure(int errorCode, String errorMsg);

    /**
     * The negotiation finished; the object is the negotiated key material.
     */
    void onSuccess(Object object);

    /**
     * A message that the caller sends to the peer.
     */
    void sendPeerData(JSONObject data);
}
