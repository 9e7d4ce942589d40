/*
 * Pairs a payload of any type with the client id it belongs to; the id is required, but the
 * payload may be null.
 */
package unnamed;

/**
 * Wraps a {@code payload} together with its {@link ClientId}.
 */
public class IdentifiedPayload {
    public final ClientId cid;
    public final Object payload;

    public IdentifiedPayload(ClientId cid, Object payload) {
        // Rejecting a null id here means getCid never returns null.
        if (cid == null) {
            throw new NullPointerException("cid must not be null!");
        }
        this.cid = cid;
        this.payload = payload;
    }

    public ClientId getCid() {
        return cid;
    }

    public Object getPayload() {
        return payload;
    }
}
