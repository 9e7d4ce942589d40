/*
 * Carries cipher parameters as either a context array or a 32-byte key. Each is set by its own
 * factory, so an instance from one factory leaves the other field null. Arrays go in and come out
 * through ByteUtils4.copy.
 */
package unnamed;

import java.util.Arrays;

public class CipherKey implements CipherParameters {
    public static final int KEY_LENGTH = 32;
    public byte[] context;
    public byte[] key;

    public static CipherKey fromContext(byte[] bArr) {
        if (bArr != null) {
            CipherKey cipherKey = new CipherKey();
            cipherKey.context = ByteUtils4.copy(bArr);
            return cipherKey;
        }
        throw new IllegalArgumentException("Invalid context");
    }

    public static CipherKey fromKey(byte[] bArr) {
        // A null key, or any length other than 32 (for example 16 bytes), throws before an
        // instance exists.
        if (bArr == null || bArr.length != 32) {
            throw new IllegalArgumentException("Invalid keyLength");
        }
        CipherKey cipherKey = new CipherKey();
        cipherKey.key = ByteUtils4.copy(bArr);
        return cipherKey;
    }

    public void clear() {
        if (this.key != null) {
            Arrays.fill(this.key, (byte) 0);
        }
    }

    public byte[] getContext() {
        return ByteUtils4.copy(this.context);
    }

    public byte[] getKey() {
        return ByteUtils4.copy(this.key);
    }
}
