package unnamed;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomStringUtil {

    public static final String BASE64_ALPHABET =
            "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static final char[] BASE64_CHARS = BASE64_ALPHABET.toCharArray();

    /**
     * A new SecureRandom is created on each call.
     */
    public static String randomString(final int length) {
        SecureRandom random = new SecureRandom();
        return randomString(length, random);
    }

    /**
     * Length 0 gives "". Each character is drawn uniformly from the 64-character alphabet.
     */
    public static String randomString(final int length, final Random random) {
        StringBuilder buffer = new StringBuilder(length);
        for (int i = 1; i <= length; ++i) {
            int elementIndex = random.nextInt(BASE64_ALPHABET.length());
            char element = BASE64_ALPHABET.charAt(elementIndex);
            buffer.append(element);
        }
        return buffer.toString();
    }

    /**
     * Appends {@code length} characters encoding the three bytes, six bits each.
     * @param byte0  The byte0.
     * @param byte1  The byte1.
     * @param byte2  The byte2.
     * @param length The length.
     * @param sb     The sb.
     */
    public static void encodeBase64Triplet(final byte byte0,
        final byte byte1,
        final byte byte2,
        final int length,
        final StringBuilder sb) {
        int remaining = length;
        // The masks stop sign extension of negative bytes. Characters take 6 bits each, lowest
        // first: bytes 0,0,1 with length 4 give "/...".
        int triplet = (byte0 << 16 & 0xffffff) | (byte1 << 8 & 0xffff) | (byte2 & 0xff);
        while (remaining-- > 0) {
            sb.append(BASE64_CHARS[triplet & 63]);
            triplet >>= 6;
        }
    }
}
