/*
 * Holds a non-null collection as X509 store parameters; null is rejected in the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionStoreParameters implements org.bouncycastle.x509.X509StoreParameters {
    public Collection collection;

    public CollectionStoreParameters(Collection collection) {
        if (collection == null) {
            throw new NullPointerException("collection cannot be null");
        }
        this.collection = collection;
    }

    /**
     * Returns a fresh ArrayList copy, so callers that change it leave the held collection
     * unchanged.
     */
    public Collection getCollection() {
        return new ArrayList(this.collection);
    }

    @Override
    public Object clone() {
        return new CollectionStoreParameters(this.collection);
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("X509CollectionStoreParameters: [\n");
        stringBuffer.append("  collection: " + this.collection + "\n");
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
