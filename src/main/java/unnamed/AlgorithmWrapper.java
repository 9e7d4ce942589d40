/*
 * Wraps an AlgorithmIdentifier, which is an algorithm OID with optional parameters. It is built
 * either from an OID and parameters or by parsing an ASN.1 sequence. getInstance converts other
 * objects into a wrapper, and the encoding, OID and parameter lookups all forward to the wrapped
 * identifier.
 */
package unnamed;

public class AlgorithmWrapper extends AbstractEncodable {

    public AlgorithmIdentifier algorithmIdentifier;

    /**
     * 构造方法
     */
    public AlgorithmWrapper(ObjectIdentifier algorithmOID, Asn1Encodable parameters) {
        algorithmIdentifier = new AlgorithmIdentifier(algorithmOID, parameters);
    }

    /**
     * 构造方法
     */
    public AlgorithmWrapper(Asn1Sequence pair) {
        this.algorithmIdentifier = AlgorithmIdentifier.getInstance(pair);
    }

    /**
     * 类型转换方法
     */
    public static AlgorithmWrapper getInstance(Object obj) {
        // An existing wrapper is returned as is and null gives null. Anything else must be
        // accepted by Asn1Sequence.getInstance.
        if (obj instanceof AlgorithmWrapper) {
            return (AlgorithmWrapper) obj;
        } else if (obj != null) {
            Asn1Sequence sequence = Asn1Sequence.getInstance(obj);
            return new AlgorithmWrapper(sequence);
        }
        return null;
    }

    public Asn1Encodable getParameters() {
        return this.algorithmIdentifier.getParameters();
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return this.algorithmIdentifier.toAsn1Primitive();
    }

    public ObjectIdentifier getAlgorithm() {
        return this.algorithmIdentifier.getAlgorithm();
    }
}
