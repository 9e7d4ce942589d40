/*
 * Domain parameters copied field by field from an existing DomainParams, plus an attached encoded
 * byte form.
 */
package unnamed;

public class EncodedParams extends DomainParams {

    public final byte[] encoded;

    public EncodedParams(DomainParams params, byte[] encoded) {
        super(params.curve, params.generator, params.order, params.cofactor);
        this.encoded = encoded;
    }


    public byte[] getEncoded() {
        return ByteUtils4.clone(this.encoded);
    }
}
