/*
 * Runs a caller's key and input buffers through a NonceCipher or a Digest256 built with size 128
 * or 256. The short-IV variants also hand the cipher a two-byte IV. In every method the input
 * region goes to k before the key region goes to i. Buffers are passed by offset and length.
 */
package unnamed;

public class ShortIvStreamCipher {
    public static final int block128Size = 0xa8;
    public static final int block256Size = 0x88;

    // the short value is passed on as two little-endian bytes
    public static void crypt128WithShortIv(byte[] key, int keyOffset, int keyLen, short iv, byte[] in, int inOffset, int inLen) {
        // For iv 0x1234 the IV bytes are {0x34, 0x12}; a negative short keeps its low sixteen
        // bits, so -1 gives {0xFF, 0xFF}.
        NonceCipher nonceCipher = new NonceCipher(128, null,
                new byte[]{(byte)iv, (byte)(iv >> 8)});
        nonceCipher.k(in, inOffset, inLen);
        nonceCipher.i(key, keyOffset, keyLen);
    }

    public static void crypt256WithShortIv(byte[] key, int keyOffset, int keyLen, short iv, byte[] in, int inOffset, int inLen) {
        NonceCipher nonceCipher = new NonceCipher(256, null,
                new byte[]{(byte)iv, (byte)(iv >> 8)});
        nonceCipher.k(in, inOffset, inLen);
        nonceCipher.i(key, keyOffset, keyLen);
    }

    /**
     * Same k-then-i order as the short-IV variants, but without any IV.
     */
    public static void crypt128(byte[] key, int keyOffset, int keyLen, byte[] in, int inOffset, int inLen) {
        Digest256 digest = new Digest256(128);
        digest.k(in, inOffset, inLen);
        digest.i(key, keyOffset, keyLen);
    }

    public static void crypt256(byte[] key, int keyOffset, int keyLen, byte[] in, int inOffset, int inLen) {
        Digest256 digest = new Digest256(256);
        digest.k(in, inOffset, inLen);
        digest.i(key, keyOffset, keyLen);
    }
}
