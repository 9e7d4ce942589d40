/*
 * Holds a byte digest of some input and gives it value semantics: equality compares the bytes, the
 * hash code comes from ByteUtils4.hashArray, and toString prints colon-separated lowercase hex
 * pairs. The digest comes either from hashToLength, which feeds the input to a Digest256 and reads
 * out bitLength/8 bytes, or from hash160 through Digest160. The one-argument constructor and hash
 * both ask hashToLength for 160 bits.
 */
package unnamed;

import java.util.Arrays;

public class DigestValue {
    public static char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public final byte[] digest;


    public DigestValue(byte[] value) {
        this(value, 160);
    }

    public DigestValue(byte[] value, int digestSize) {
            digest = hashToLength(value, digestSize);
        
    }

    public DigestValue(byte[] value, boolean legacy) {
        if(legacy) {
            digest = hash160(value);
        } else {
            digest = hashToLength(value, 160);
        }
    }

    public static byte[] hash(byte[] input) {
        return hashToLength(input, 160);
    }

    public static byte[] hashToLength(byte[] input, int bitLength) {
        // The output is sized in whole bytes, so a length such as 164 is rejected, while 160 gives
        // a 20-byte array.
        if(bitLength % 8 != 0) {
            throw new IllegalArgumentException("bitLength must be a multiple of 8");
        } else {
            Digest256 digest = new Digest256(256);
            digest.update(input, 0, input.length);
            byte[] result = new byte[bitLength / 8];
            digest.doFinal(result, 0, result.length);
            return result;
        }
    }

    public static byte[] hash160(byte[] input) {
        Digest160 digest = new Digest160(160);
        digest.update(input, 0, input.length);
        byte[] result = new byte[digest.digestSize];
        digest.doFinal(result, 0);
        return result;
    }

    public byte[] getBytes() {
        return ByteUtils4.copyBytes(digest);
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(o instanceof DigestValue) {
            DigestValue other = (DigestValue)o;
            return Arrays.equals(other.digest, digest);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return ByteUtils4.hashArray(digest);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i != digest.length; ++i) {
            if(i > 0) {
                buffer.append(":");
            }

            // The high nibble prints first: byte 0xAF is the int 0xFFFFFFAF, >>> 4 then & 15 gives
            // 10 ('a'), and & 15 alone gives 15 ('f').
            buffer.append(HEX_CHARS[digest[i] >>> 4 & 15]);
            buffer.append(HEX_CHARS[digest[i] & 15]);
        }

        return buffer.toString();
    }

}
