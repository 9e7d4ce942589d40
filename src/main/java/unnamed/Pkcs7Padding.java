/*
 * Adds and checks PKCS7 padding, in which each pad byte holds the pad length; init ignores its
 * random source.
 */
package unnamed;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class Pkcs7Padding implements PaddingScheme {
    public Pkcs7Padding() {
    }

    @Override
    public void init(SecureRandom random) throws IllegalArgumentException {
    }

    @Override
    public String getPaddingName() {
        return "PKCS7";
    }

    @Override
    public int addPadding(byte[] in, int inOff) {
        // Example: a block of length 16 with inOff 13 gets three bytes of value 3, and 3 is
        // returned.
        byte code = (byte) (in.length - inOff);
        while (inOff < in.length) {
            in[inOff] = code;
            inOff++;
        }
        return code;
    }

    @Override
    public int padCount(byte[] in) throws InvalidCipherTextException {
        byte lastByte = in[in.length - 1];
        int count = lastByte & 0xff;
        int countAsInt = count;
        int countClipped = in.length - count;
        // checks every byte without early exit so timing does not depend on the padding
        int good = ((countAsInt - 1) | countClipped) >> 31;
        for (int i = 0; i < in.length; i++) {
            // Below countClipped the mask is zero, and from countClipped on it is all ones.
            // Example: a block that ends in four bytes of 4 has only indexes 12 to 15 compared,
            // and 4 is returned.
            good |= (in[i] ^ lastByte) & ~((i - countClipped) >> 31);
        }
        if (good == 0) {
            return count;
        }
        throw new InvalidCipherTextException("pad block corrupted");
    }

    public Pkcs7Padding(int unused) {
    }
}
