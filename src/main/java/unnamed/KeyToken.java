/*
 * Composite key made of a ByteToken plus an optional tag, with the hash computed once in the
 * constructor. Equality requires the same class, the same hash, equal keys and equal tags, where
 * two null tags match. toString prints the tag before the key, and formats socket addresses
 * through AddressUtils.
 */
package unnamed;

import java.net.InetSocketAddress;

public class KeyToken {
    private static final int HASH_PRIME = 31;

    public final ByteToken key;

    public final Object tag;

    public final int hash;

    public KeyToken(ByteToken key, Object tag) {
        this.key = key;
        this.tag = tag;

        // The key must be non-null. The hash is key.hashCode() + 31 * tag.hashCode(), wrapping on
        // overflow; for example, 5 + 31 * 2 = 67.
        int hashCodeValue = key.hashCode();
        if (tag != null) {
            hashCodeValue += tag.hashCode() * HASH_PRIME;
        }
        hash = hashCodeValue;
    }

    public Object getTag() {
        return tag;
    }

    public ByteToken getKey() {
        return key;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Exact class match means a subclass instance never equals a KeyToken.
        if (getClass() != object.getClass()) {
            return false;
        }
        KeyToken token = (KeyToken) object;
        // Comparing the cached hash first rejects most mismatches before the key comparison.
        if (hash != token.hash) {
            return false;
        }
        if (!key.equals(token.key)) {
            return false;
        }
        if (tag == token.tag) {
            return true;
        }
        if (tag == null) {
            return false;
        }
        return tag.equals(token.tag);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("KeyToken[");
        Object obj = this.tag;
        if (obj != null) {
            if (obj instanceof InetSocketAddress) {
                sb.append(AddressUtils.format((InetSocketAddress) obj));
            } else {
                sb.append(obj);
            }
            sb.append('-');
        }
        sb.append(this.key.asString()).append(']');
        return sb.toString();
    }
}
