/*
 * Base for encodable tree nodes: resolve marks a node ready, and writeTo calls the subclass's
 * encode only after that, throwing otherwise. Subclasses also supply equality, hashing and text,
 * while getChildren defaults to a shared empty array.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Asn1Object {
    public static final Asn1Object[] EMPTY_ARRAY = new Asn1Object[0];
    public boolean resolved;

    public abstract void encode(DataOutputStream dataOutputStream) throws IOException;

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();

    public Asn1Object[] getChildren() {
        return EMPTY_ARRAY;
    }

    public void resolve(AttributeVisitor visitor) {
        this.resolved = true;
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        if (this.resolved) {
            encode(out);
            return;
        }
        throw new IllegalStateException("Entry has not been resolved");
    }

    /**
     * Returns Object's identity hash, not the value-based hashCode that subclasses define.
     */
    public int identityHashCode() {
        return super.hashCode();
    }
}
