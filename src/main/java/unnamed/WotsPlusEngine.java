/*
 * Winternitz-style one-time signature arithmetic over 67 hash chains of 32 bytes each, in base 16.
 * expandSeed derives the 67 chain starts from a seed. genPublicKey advances every chain 15 steps.
 * sign advances chain i by the digit lengths[i]. computePublicKeyFromSignature continues each
 * signature chain for the remaining 15 - lengths[i] steps, with masks starting at step lengths[i],
 * so every chain ends at step 15, the same point genPublicKey reaches. The digits are the 64
 * message nibbles followed by three checksum nibbles.
 */
package unnamed;

public class WotsPlusEngine {
    public static final int LOG_W = 4;

    public static final int W = 16;

    public static final int MSG_NIBBLES = 64;

    /**
     * The 64 message digits plus 3 checksum digits: the checksum is at most 64 × 15 = 960, which
     * fits in three base-16 digits (under 4096).
     */
    public static final int LEN = 67;

    public static final int LOG_LEN = 7;

    /**
     * 67 chains × 32 bytes = 2144 bytes.
     */
    public static final int CHAIN_BUFFER_LENGTH = 2144;

    public WotsPlusEngine() {
    }

    public static void zeroFill(byte[] array, int start, int empty) {
        for (int i = 0; i != empty; i++) {
            array[i + start] = 0;
        }
    }

    public static void expandSeed(byte[] out, int outOff, byte[] seed, int seedOff) {
        // The whole 2144-byte region is cleared before SeedExpander writes into it.
        zeroFill(out, outOff, CHAIN_BUFFER_LENGTH);
        SeedExpander.expand(out, outOff, CHAIN_BUFFER_LENGTH, seed, seedOff);
    }

    public static void chainStep(ChainingFunction basefunction, byte[] out, int outOff, byte[] in, int inOff, byte[] elem,
        int elemOff, int endI) {
        // The 32-byte start is copied into out first, so hashing runs in place; in and out may be
        // the same region.
        for (int i = 0; i < 32; i++) {
            out[outOff + i] = in[inOff + i];
        }
        for (int k = 0; k < endI; k++) {
            // No more than W steps are taken. For example, endI 15 gives 15 hashes, using the
            // masks at elemOff, elemOff+32, up to elemOff+448.
            if (k >= W) {
                return;
            }

            basefunction.hashWithMask(out, outOff, out, outOff, elem, elemOff + (k * 32));
        }
    }

    public void genPublicKey(ChainingFunction baseFunction, byte[] out, int outOff, byte[] PrivateKey,
        int PrivateKeyOff, byte[] b, int bOff) {
        expandSeed(out, outOff, PrivateKey, PrivateKeyOff);

        for (int i = 0; i < LEN; i++) {
            // Chain i occupies the 32 bytes at outOff + 32·i and is hashed W-1 times.
            chainStep(baseFunction, out, outOff + (i * 32), out, outOff + (i * 32), b, bOff,
                W - 1);
        }
    }

    public void sign(ChainingFunction baseFunction, byte[] out, int outOff, byte[] m, byte[] PrivateKey,
        byte[] PublicSeed) {
        int[] lengths = new int[LEN];
        int checksum = 0;
        int i;
        // base-w digits of the message, then base-w digits of the checksum
        for (i = 0; i < MSG_NIBBLES; i += 2) {
            // The low nibble comes first. For example, byte 0xA3 gives digits 3 then 10 and adds
            // (15-3)+(15-10) = 17 to the checksum.
            lengths[i] = (m[i / 2] & 0xFF) & (W - 1);
            lengths[i + 1] = ((m[i / 2]) & 0xFF) >>> LOG_W;
            checksum += W - 1 - lengths[i]
                + W - 1 - lengths[i + 1];
        }

        // Here i is 64; the three checksum digits fill positions 64 to 66, lowest nibble first.
        for (; i < LEN; i++) {
            lengths[i] = checksum & (W - 1);
            checksum >>>= LOG_W;
        }

        expandSeed(out, outOff, PrivateKey, 0);

        for (i = 0; i < LEN; i++) {
            // Chain i is advanced by its digit, using masks from step 0.
            chainStep(baseFunction, out, outOff + (i * 32), out, outOff + (i * 32), PublicSeed, 0,
                lengths[i]);
        }
    }

    public void computePublicKeyFromSignature(ChainingFunction basefunction, byte[] pubKey, byte[] signature,
        int signatureOff, byte[] msg, byte[] elem) {
        int[] lengths = new int[LEN];
        int checksum = 0;
        int i;
        // base-w digits of the message, then base-w digits of the checksum
        for (i = 0; i < MSG_NIBBLES; i += 2) {
            lengths[i] = (msg[i / 2] & 0xFF) & (W - 1);
            lengths[i + 1] = ((msg[i / 2]) & 0xFF) >>> LOG_W;
            checksum += W - 1 - lengths[i]
                + W - 1 - lengths[i + 1];
        }

        for (; i < LEN; i++) {
            lengths[i] = checksum & (W - 1);
            checksum >>>= LOG_W;
        }

        for (i = 0; i < LEN; i++) {
            final int offset = i * 32;
            // Each signature chain is continued with masks starting at step lengths[i]. For
            // example, digit 5 uses masks from byte 160 and runs 10 steps, ending at step 15.
            chainStep(basefunction, pubKey, offset, signature, signatureOff + offset, elem,
                lengths[i] * 32, (W - 1 - lengths[i]));
        }
    }

    public WotsPlusEngine(int i) {
    }
}
