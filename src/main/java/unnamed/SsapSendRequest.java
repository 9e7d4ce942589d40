/*
 * Adds no state or behaviour and passes all four constructor arguments unchanged to SsapRequest.
 */
package unnamed;

public class SsapSendRequest extends SsapRequest {
    public SsapSendRequest(KeyParameter keyAgreementParameter, int serviceId, byte[] verifyData, byte[] cardCode) {
        super(keyAgreementParameter, serviceId, verifyData, cardCode);
    }
}
