/*
 * Holds a public key for a security category. The constructor checks that the byte length equals
 * QteslaSecurityCategories.getPublicKeySize for that category. Bytes are cloned on the way in and
 * out with Bouncy Castle's Arrays.clone.
 */
package unnamed;

import org.bouncycastle.util.Arrays;

public final class SecurityKey
        extends BooleanParameter {
    public int category;
    public byte[] keyBytes;

    public SecurityKey(int category, byte[] keyBytes) {
        super(false);
        // A null keyBytes throws NullPointerException here, before the size check.
        if (keyBytes.length != QteslaSecurityCategories.getPublicKeySize(category)) {
            throw new IllegalArgumentException("invalid key size for security category");
        }
        this.category = category;
        this.keyBytes = Arrays.clone(keyBytes);
    }

    public byte[] getKey() {
        return Arrays.clone(this.keyBytes);
    }

    public int getCategory() {
        return this.category;
    }
}
