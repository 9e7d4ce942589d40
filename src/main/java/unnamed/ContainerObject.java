/*
 * Wraps an AlgorithmIdentifier so that it can be built from an object identifier with optional
 * parameters, or parsed from a tagged object, another object or an extension set. It encodes
 * exactly as the wrapped identifier does.
 */
package unnamed;

public class ContainerObject extends AbstractEncodable {
    public final AlgorithmIdentifier delegate;

    public ContainerObject(ObjectIdentifier algorithm) {
        this(algorithm, null);
    }

    public ContainerObject(
            ObjectIdentifier algorithm,
            Asn1Encodable parameters) {
        delegate = new AlgorithmIdentifier(algorithm, parameters);
    }

    public ContainerObject(AlgorithmIdentifier obj) {
        delegate = obj;
    }

    public static ContainerObject getInstance(
            TaggedObject obj,
            boolean explicit) {
        return getInstance(AlgorithmIdentifier.getInstance(obj, explicit));
    }

    public static ContainerObject getInstance(
            Object obj) {
        // An existing ContainerObject is returned as is, any other non-null input goes through
        // AlgorithmIdentifier.getInstance, and null yields null.
        if (obj instanceof ContainerObject) {
            return (ContainerObject) obj;
        } else if (obj != null) {
            return new ContainerObject(AlgorithmIdentifier.getInstance(obj));
        }

        return null;
    }

    public static ContainerObject getInstance(ExtensionSet data) {
        // Passes whatever is stored under Extensions.WRAPPED_ALGORITHM_OID through the Object
        // overload above.
        return getInstance(ExtensionSet.getParsedValue(data, Extensions.WRAPPED_ALGORITHM_OID));
    }

    public AlgorithmIdentifier getDelegate() {
        return delegate;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return delegate.toAsn1Primitive();
    }
}
