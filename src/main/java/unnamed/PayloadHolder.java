/*
 * BooleanParameter that also carries a DefaultKeyParams payload, set at construction and read
 * through getPayload.
 */
package unnamed;

public class PayloadHolder extends BooleanParameter {
    public DefaultKeyParams payload;

    public PayloadHolder(boolean b, DefaultKeyParams bodyPayload) {
        super(b);
        payload = bodyPayload;
    }

    public DefaultKeyParams getPayload() {
        return payload;
    }
}
