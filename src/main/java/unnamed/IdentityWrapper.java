/*
 * Lets an object act as a hash key by reference: two wrappers are equal only when they hold the
 * very same instance, whatever that object's own equals and hashCode say.
 */
package unnamed;

/**
 * Wraps an object so that equality and hash code follow its identity.
 */
public final class IdentityWrapper {
    public final int identityHash;
    public final Object wrappedObject;

    public IdentityWrapper(Object objectToAdd) {
        // The identity hash is computed once here; System.identityHashCode(null) is 0, so wrappers
        // around null compare equal.
        this.identityHash = System.identityHashCode(objectToAdd);
        this.wrappedObject = objectToAdd;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IdentityWrapper)) {
            return false;
        }
        IdentityWrapper identityWrapper = (IdentityWrapper) other;
        // Comparing hashes first is a quick rejection; distinct objects can share an identity
        // hash, so the reference check below decides.
        if (this.identityHash != identityWrapper.identityHash) {
            return false;
        }
        return this.wrappedObject == identityWrapper.wrappedObject;
    }

    @Override
    public int hashCode() {
        return this.identityHash;
    }
}
