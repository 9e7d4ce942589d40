/*
 * Digest over at most 32 input bytes, kept in the buffer and offset inherited from HarakaBase.
 * doFinal fills a fresh 32-byte array through the inherited permute. It XORs that array with the
 * input buffer into the caller's output, then resets the digest for reuse. The round constants
 * come from the supplied HarakaSHash, so the output depends on that object's constants.
 */
package unnamed;

public class Haraka256Digest
        extends HarakaBase implements ByteDigest {

    public Haraka256Digest(HarakaSHash harakaSHash) {
        this.roundConstants = harakaSHash.roundConstants;
    }

    @Override
    public String getAlgorithmName() {
        return "HarakaS-256";
    }

    @Override
    public int getDigestSize() {
        return 32;
    }

    @Override
    public void update(byte input) {
        // Any offset from 0 to 31 still has room for one more byte.
        if (this.offset > 31) {
            throw new IllegalArgumentException("total input cannot be more than 32 bytes");
        }
        byte[] target = this.buffer;
        int position = this.offset;
        this.offset = position + 1;
        target[position] = input;
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        // The check runs before copying, so an overlong call leaves the buffer and offset
        // unchanged. For example, offset 20 with len 13 fails, since 20 > 32 - 13 = 19.
        if (this.offset > 32 - len) {
            throw new IllegalArgumentException("total input cannot be more than 32 bytes");
        }
        System.arraycopy(in, inOff, this.buffer, this.offset, len);
        this.offset += len;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        byte[] permuted = new byte[32];
        this.permute(permuted);
        HarakaBase.xor(permuted, 0, this.buffer, 0, out, outOff, 32);
        // Clearing the state after output means the next digest starts from an empty buffer.
        this.reset();
        // This is the 32 bytes written.
        return 32;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
