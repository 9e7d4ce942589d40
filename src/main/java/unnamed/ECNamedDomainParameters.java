/*
 * EC domain parameters tagged with an object identifier that names them. Each constructor hands
 * its curve data to CipherParams3 and stores the OID. The shorter constructors chain to the
 * six-argument one, defaulting the cofactor to BigConstants.DEFAULT_COFACTOR and the seed to null.
 */
package unnamed;

import java.math.BigInteger;

public class ECNamedDomainParameters extends CipherParams3
{
    /**
     * The field is public and mutable, so the OID can be replaced after construction;
     * getAlgorithmOid returns whatever it holds.
     */
    public ObjectIdentifier algorithmOid;
    
    public ECNamedDomainParameters(final ObjectIdentifier algorithmOID, final EcCurve curve, final CurvePoint g, final BigInteger n) {
        this(algorithmOID, curve, g, n, BigConstants.DEFAULT_COFACTOR);
    }
    
    public ECNamedDomainParameters(final ObjectIdentifier algorithmOID, final EcCurve curve, final CurvePoint g, final BigInteger n, final BigInteger h) {
        this(algorithmOID, curve, g, n, h, null);
    }
    
    public ECNamedDomainParameters(final ObjectIdentifier algorithmOID, final EcCurve curve, final CurvePoint g, final BigInteger n, final BigInteger h, final byte[] seed) {
        super(curve, g, n, h, seed);
        this.algorithmOid = algorithmOID;
    }
    
    /**
     * Copies every field of an existing parameter set, which lets an unnamed set be given an OID.
     */
    public ECNamedDomainParameters(final ObjectIdentifier algorithmOID, final CipherParams3 other) {
        super(other.getCurve(), other.getG(), other.getN(), other.getH(), other.getSeed());
        this.algorithmOid = algorithmOID;
    }
    
    public ECNamedDomainParameters(final ObjectIdentifier algorithmOID, final ECParamsParser params) {
        super(params);
        this.algorithmOid = algorithmOID;
    }
    
    public ObjectIdentifier getAlgorithmOid() {
        return this.algorithmOid;
    }
}
