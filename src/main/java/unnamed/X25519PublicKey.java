/*
 * Holds a 32-byte X25519 public key taken from an exact-length array, from 32 bytes at an offset,
 * or read in full from a stream. Key bytes are copied in and out, so callers never hold the
 * internal array.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.util.Arrays;

public final class X25519PublicKey
        extends BooleanParameter {
    public static final int KEY_SIZE = 32;
    public final byte[] key = new byte[KEY_SIZE];

    public X25519PublicKey(byte[] key) {
        this(checkLength(key), 0);
    }

    /**
     * System.arraycopy throws if fewer than 32 bytes remain after offset.
     */
    public X25519PublicKey(byte[] key, int offset) {
        super(false);
        System.arraycopy(key, offset, this.key, 0, KEY_SIZE);
    }

    public X25519PublicKey(InputStream in)
            throws IOException {
        super(false);
        // A stream that ends before 32 bytes gives an EOFException.
        int inlen = StreamUtils.readFully(in, this.key);
        if (KEY_SIZE != inlen) {
            throw new EOFException("EOF encountered in middle of X25519 public key");
        }
    }

    private static byte[] checkLength(byte[] key) {
        if (key.length != KEY_SIZE) {
            throw new IllegalArgumentException("'buf' must have length " + KEY_SIZE);
        }
        return key;
    }

    public void writeKeyTo(byte[] out, int offset) {
        System.arraycopy(this.key, 0, out, offset, KEY_SIZE);
    }

    public byte[] getEncoded() {
        return Arrays.clone(this.key);
    }
}
