/*
 * Folds a long array of 64-bit words into a shorter one with fixed shift-and-XOR patterns. Each
 * nested subclass reads a fixed span of src. It builds two-word windows from the upper words using
 * shiftRight and shiftLeft, then XORs each window, plain and further shifted, into the lower
 * words. mixForward stores the resulting words at output[offset..]. mixInverse XORs the same
 * values into whatever output already holds, so calling it on a zeroed output gives mixForward's
 * result. In both, the highest output word is ANDed with mask, and all shift amounts are fixed per
 * instance by its constructor.
 */
package unnamed;

public abstract class ShiftXorMixer {
    /**
     * Every subclass constructor assigns these. Java uses only the low six bits of a long shift
     * count, so a count of 64 acts as 0 and a count of -1 acts as 63.
     */
    public int shiftRight, shiftLeft;
    /**
     * Applied only to the highest output word each method writes. For example, a mask of 0x1F
     * keeps bits 0..4 of that word and clears the rest.
     */
    public long mask;

    /**
     * Leaves shiftRight, shiftLeft and mask at zero; the subclasses call super(0) and assign them
     * afterwards.
     */
    public ShiftXorMixer() {
    }

    /**
     * The int argument is never read.
     */
    public ShiftXorMixer(int ignored) {
    }

    /**
     * Folds the words of src into output starting at offset; the last written
     * word is limited by the mask.
     *
     * @param output array to place the result in
     * @param offset start of the output array to place the result in
     * @param src    array to read the input words from, starting at index 0
     */
    public abstract void mixForward(long[] output, int offset, long[] src);

    /**
     * Computes the same words as {@link #mixForward(long[], int, long[])}, but
     * XORs them into output instead of storing them.
     *
     * @param output array to XOR the result into
     * @param offset start of the output array to XOR the result into
     * @param src    array to read the input words from, starting at index 0
     */
    public abstract void mixInverse(long[] output, int offset, long[] src);

    /**
     * Folds src[0..5] into three output words.
     */
    public static class Mixer4 extends ShiftXorMixer {
        /**
         * rotL and rotR are the left and right shift amounts of the second folding step; gap is
         * derived from rotL and shiftRight.
         */
        public final int rotL, rotR, gap;

        /**
         * Arguments are not checked. src needs at least six words and output needs offset + 3
         * words.
         */
        public Mixer4(final int rotL, final int shiftRight, final int shiftLeft, final int rotR, final long mask) {
            super(0);
            this.rotL = rotL;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotR = rotR;
            this.mask = mask;
            // For example, shiftRight 10 and rotL 3 give gap 7. If rotL exceeds shiftRight, gap is
            // negative and Java shifts by it modulo 64, so -2 shifts by 62.
            gap = shiftRight - rotL;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {
            // If shiftLeft is 64 - shiftRight, each window is the 64 bits of the pair starting at
            // bit shiftRight of the lower word. With shiftRight 3 and shiftLeft 61, a holds bits
            // 3..63 of src[2] in bits 0..60 and bits 0..2 of src[3] in bits 61..63.
            final long a = (src[2] >>> shiftRight) ^ (src[3] << shiftLeft);
            final long b = (src[3] >>> shiftRight) ^ (src[4] << shiftLeft);
            final long c = (src[4] >>> shiftRight) ^ (src[5] << shiftLeft);

            // Word 1 gets its own window b, b shifted left by rotL, and a shifted right by rotR.
            // The rest of a reaches word 0 through d.
            output[offset + 1] = src[1] ^ b ^ (a >>> rotR) ^ (b << rotL);
            // Word 2 follows the same pattern with c and b, then the mask trims it.
            output[offset + 2] = (src[2] ^ c ^ (b >>> rotR) ^ (c << rotL)) & mask;

            // d merges window a with c shifted right by gap. Word 0 then takes d both unshifted
            // and shifted left by rotL. Every term comes from src or the locals, not from output,
            // so the write order does not change the stored values.
            final long d = a ^ (c >>> gap);
            output[offset] = (src[0] ^ d) ^ (d << rotL);
        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            final long a = (src[2] >>> shiftRight) ^ (src[3] << shiftLeft);
            final long b = (src[3] >>> shiftRight) ^ (src[4] << shiftLeft);
            final long c = (src[4] >>> shiftRight) ^ (src[5] << shiftLeft);
            // Same expressions as mixForward, XORed in. If output already holds mixForward's
            // result for the same src and offset, these three words become zero.
            output[offset + 1] ^= src[1] ^ b ^ (a >>> rotR) ^ (b << rotL);
            output[offset + 2] ^= (src[2] ^ c ^ (b >>> rotR) ^ (c << rotL)) & mask;

            final long d = a ^ (c >>> gap);
            output[offset] ^= (src[0] ^ d) ^ (d << rotL);

        }

    }

    /**
     * Folds src[0..8] into five output words.
     */
    public static class Mixer8 extends ShiftXorMixer {
        /**
         * rotSum and gap are derived in the constructor, so changing rotR, rotL or shiftRight
         * later is impossible because all are final or set only here.
         */
        public final int rotL, rotR, rotSum, gap;

        public Mixer8(final int rotL, final int shiftRight, final int shiftLeft, final int rotR, final long mask) {
            super(0);
            this.rotL = rotL;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotR = rotR;
            this.mask = mask;
            // For example, rotR 5 and shiftRight 10 give 15. For sums up to 63, x >>> rotSum
            // equals (x >>> rotR) >>> shiftRight, but a sum of 64 or more wraps modulo 64.
            rotSum = rotR + shiftRight;
            // The difference is taken in the opposite order from Mixer4. For example, rotL 12 and
            // shiftRight 10 give 2.
            gap = rotL - shiftRight;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {
            // a and b are windows over src[5..7]. Word 2 is written as soon as both are known.
            final long a = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft);
            final long b = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            output[offset + 2] = (src[2] ^ b ^ (a >>> rotR) ^ (b << rotL));


            final long c = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            output[offset + 3] = (src[3] ^ c ^ (b >>> rotR) ^ (c << rotL));


            // src[8] is the top word read, so d takes only its right-shifted part, with no higher
            // neighbour.
            final long d = (src[8] >>> shiftRight);
            final long e = (src[4] >>> shiftRight) ^ (src[5] << shiftLeft);

            // f merges the window of src[4] and src[5] with c and d moved by rotSum and gap. f
            // then feeds word 0 and, shifted right, word 1.
            final long f = e ^ (c >>> rotSum) ^ (d << gap);

            // Word 4 takes d unshifted and shifted left, plus c shifted right by rotR, then the
            // mask trims it.
            output[offset + 4] = (src[4] ^ d ^ (c >>> rotR) ^ (d << rotL)) & mask;
            // Word 0 gets f and f shifted left by rotL.
            output[offset] = (src[0] ^ f) ^ (f << rotL);


            // Word 1 gets window a, a shifted left by rotL, and the right-shifted part of f.
            output[offset + 1] = (src[1] ^ a ^ (f >>> rotR) ^ (a << rotL));

        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            // Same terms as mixForward, XORed in; only the point at which e is computed differs.
            final long a = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft);
            final long b = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            output[offset + 2] ^= (src[2] ^ b ^ (a >>> rotR) ^ (b << rotL));


            final long c = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            output[offset + 3] ^= (src[3] ^ c ^ (b >>> rotR) ^ (c << rotL));


            final long d = (src[8] >>> shiftRight);
            output[offset + 4] ^= (src[4] ^ d ^ (c >>> rotR) ^ (d << rotL)) & mask;

            final long e = (src[4] >>> shiftRight) ^ (src[5] << shiftLeft);

            final long f = e ^ (c >>> rotSum) ^ (d << gap);

            output[offset] ^= (src[0] ^ f) ^ (f << rotL);


            output[offset + 1] ^= (src[1] ^ a ^ (f >>> rotR) ^ (a << rotL));
        }

    }

    /**
     * Folds src[0..11] into six output words.
     */
    public static class Mixer9 extends ShiftXorMixer {
        /**
         * Built like Mixer8's fields: rotSum = rotR + shiftRight and gap = rotL - shiftRight.
         */
        public final int rotL, rotR, rotSum, gap;

        public Mixer9(final int rotL, final int shiftRight, final int shiftLeft, final int rotR, final long mask) {
            super(0);
            this.rotL = rotL;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotR = rotR;
            this.mask = mask;
            rotSum = rotR + shiftRight;
            gap = rotL - shiftRight;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {
            // Windows a through e cover src[6..11] in overlapping pairs. Words 2..4 each get
            // window k, window k shifted left by rotL, and the previous window shifted right by
            // rotR.
            final long a = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            final long b = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            output[offset + 2] = (src[2] ^ b ^ (a >>> rotR) ^ (b << rotL));


            final long c = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            output[offset + 3] = (src[3] ^ c ^ (b >>> rotR) ^ (c << rotL));

            final long d = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            output[offset + 4] = (src[4] ^ d ^ (c >>> rotR) ^ (d << rotL));

            // e is the top window (src[10], src[11]) and f is the window of src[5] and src[6];
            // both feed g.
            final long e = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            final long f = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft);

            // g merges f with d shifted by rotSum and e shifted by gap. Word 0 gets g plain and
            // shifted left, and word 1 gets g shifted right by rotR.
            final long g = f ^ (d >>> rotSum) ^ (e << gap);
            // Unlike words 2..4, word 5 has no left-shifted copy of its window; it takes src[5], e
            // and d >>> rotR, then the mask.
            output[offset + 5] = (src[5] ^ e ^ (d >>> rotR)) & mask;
            output[offset] = (src[0] ^ g) ^ (g << rotL);

            output[offset + 1] = (src[1] ^ a ^ (g >>> rotR) ^ (a << rotL));

        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            // Same terms as mixForward, XORed in; the update of word 5 comes before f is computed,
            // which does not change any value used.
            final long a = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            final long b = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            output[offset + 2] ^= (src[2] ^ b ^ (a >>> rotR) ^ (b << rotL));


            final long c = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            output[offset + 3] ^= (src[3] ^ c ^ (b >>> rotR) ^ (c << rotL));

            final long d = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            output[offset + 4] ^= (src[4] ^ d ^ (c >>> rotR) ^ (d << rotL));

            final long e = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            output[offset + 5] ^= (src[5] ^ e ^ (d >>> rotR)) & mask;
            final long f = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft);

            final long g = f ^ (d >>> rotSum) ^ (e << gap);
            output[offset] ^= (src[0] ^ g) ^ (g << rotL);

            output[offset + 1] ^= (src[1] ^ a ^ (g >>> rotR) ^ (a << rotL));

        }

    }

    /**
     * Folds src[0..11] into six output words.
     */
    public static class Mixer10 extends ShiftXorMixer {
        /**
         * Derived the same way as in Mixer8: rotSum = rotR + shiftRight and gap = rotL -
         * shiftRight.
         */
        public final int rotL, rotR, rotSum, gap;

        public Mixer10(final int rotL, final int shiftRight, final int shiftLeft, final int rotR, final long mask) {
            super(0);
            this.rotL = rotL;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotR = rotR;
            this.mask = mask;
            rotSum = rotR + shiftRight;
            gap = rotL - shiftRight;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {
            // Four windows over src[7..11]; all locals are computed before any output word is
            // written.
            final long a = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            final long b = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            final long c = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            final long d = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            // e and f are the windows of src[5..7] merged with later windows moved by rotSum and
            // gap; e uses b and c, f uses c and d.
            final long e = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft) ^ (b >>> rotSum) ^ (c << gap);
            final long f = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft) ^ (c >>> rotSum) ^ (d << gap);

            // Take the sequence e, f, a, b, c, d. Word k gets item k, item k-1 shifted left by
            // rotL, and item k-2 shifted right by rotR, where those items exist. Word 0 therefore
            // gets e alone.
            output[offset] = (src[0] ^ e);
            output[offset + 1] = (src[1] ^ f) ^ (e << rotL);
            output[offset + 2] = (src[2] ^ a ^ (e >>> rotR) ^ (f << rotL));

            // For example, word 3 gets item 3 (b), item 2 (a) shifted left, and item 1 (f) shifted
            // right.
            output[offset + 3] = (src[3] ^ b ^ (f >>> rotR) ^ (a << rotL));
            output[offset + 4] = (src[4] ^ c ^ (a >>> rotR) ^ (b << rotL));

            // Word 5 gets item 5 (d) and item 3 (b) shifted right, but not item 4 shifted left,
            // before masking.
            output[offset + 5] = (src[5] ^ d ^ (b >>> rotR)) & mask;
        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            // Same terms as mixForward, XORed into output.
            final long a = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            final long b = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            final long c = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            final long d = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            final long e = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft) ^ (b >>> rotSum) ^ (c << gap);
            final long f = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft) ^ (c >>> rotSum) ^ (d << gap);

            output[offset] ^= (src[0] ^ e);
            output[offset + 1] ^= (src[1] ^ f) ^ (e << rotL);
            output[offset + 2] ^= (src[2] ^ a ^ (e >>> rotR) ^ (f << rotL));

            output[offset + 3] ^= (src[3] ^ b ^ (f >>> rotR) ^ (a << rotL));
            output[offset + 4] ^= (src[4] ^ c ^ (a >>> rotR) ^ (b << rotL));

            output[offset + 5] ^= (src[5] ^ d ^ (b >>> rotR)) & mask;
        }

    }

    /**
     * Folds src[0..11] into six output words.
     */
    public static class Mixer11 extends ShiftXorMixer {
        /**
         * Here gap = shiftRight - rotL, the same order as in Mixer4.
         */
        public final int rotL, rotR, gap;

        public Mixer11(final int rotL, final int shiftRight, final int shiftLeft, final int rotR, final long mask) {
            super(0);
            this.rotL = rotL;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotR = rotR;
            this.mask = mask;
            gap = shiftRight - rotL;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {
            // Six windows a through f cover src[5..11] in overlapping pairs. For words 1..5, word
            // k gets window k-1 unshifted and shifted left by rotL, plus window k-2 shifted right
            // by rotR; so word 1 gets b, b << rotL and a >>> rotR.
            final long a = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft);
            final long b = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            final long c = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            final long d = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            final long e = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            final long f = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            // g combines a with the top window f shifted right by gap, and is the only value
            // feeding word 0.
            final long g = a ^ (f >>> gap);

            output[offset] = (src[0] ^ g) ^ (g << rotL);
            output[offset + 1] = (src[1] ^ b ^ (a >>> rotR) ^ (b << rotL));
            output[offset + 2] = (src[2] ^ c ^ (b >>> rotR) ^ (c << rotL));
            output[offset + 3] = (src[3] ^ d ^ (c >>> rotR) ^ (d << rotL));
            output[offset + 4] = (src[4] ^ e ^ (d >>> rotR) ^ (e << rotL));

            // The top word gets f plain and shifted left plus e shifted right, then the mask.
            output[offset + 5] = (src[5] ^ f ^ (e >>> rotR) ^ (f << rotL)) & mask;

        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            // Same terms as mixForward, XORed into output.
            final long a = (src[5] >>> shiftRight) ^ (src[6] << shiftLeft);
            final long b = (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            final long c = (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            final long d = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            final long e = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            final long f = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            final long g = a ^ (f >>> gap);

            output[offset] ^= (src[0] ^ g) ^ (g << rotL);
            output[offset + 1] ^= (src[1] ^ b ^ (a >>> rotR) ^ (b << rotL));
            output[offset + 2] ^= (src[2] ^ c ^ (b >>> rotR) ^ (c << rotL));
            output[offset + 3] ^= (src[3] ^ d ^ (c >>> rotR) ^ (d << rotL));
            output[offset + 4] ^= (src[4] ^ e ^ (d >>> rotR) ^ (e << rotL));

            output[offset + 5] ^= (src[5] ^ f ^ (e >>> rotR) ^ (f << rotL)) & mask;

        }

    }

    /**
     * Folds src[0..12] into seven output words.
     */
    public static class Mixer13 extends ShiftXorMixer {
        /**
         * No derived amounts; the fixed counts 39 and 25 in the methods do not depend on any
         * field.
         */
        public final int rotL, rotR;

        public Mixer13(final int rotL, final int shiftRight, final int shiftLeft, final int rotR, final long mask) {
            super(0);
            this.rotL = rotL;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotR = rotR;
            this.mask = mask;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {
            // a, b and c are windows over src[9..12]. d is the right-shifted part of src[12], the
            // top word read.
            final long a = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            final long b = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            final long c = (src[11] >>> shiftRight) ^ (src[12] << shiftLeft);
            final long d = (src[12] >>> shiftRight);
            // (a >>> 39) ^ (b << 25) is the 64-bit window of the pair a, b starting at bit 39 of
            // a, since 39 + 25 = 64. It is XORed with the window of src[6] and src[7]. f and g
            // repeat this one pair higher.
            final long e = (a >>> 39) ^ (b << 25) ^ (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            final long f = (b >>> 39) ^ (c << 25) ^ (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            final long g = (c >>> 39) ^ (d << 25) ^ (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);

            // Take the sequence e, f, g, a, b, c, d. Word k gets item k, item k-2 shifted left by
            // rotL, and item k-3 shifted right by rotR, where those exist. Words 0 and 1 therefore
            // get e and f alone.
            output[offset] = (src[0] ^ e);

            output[offset + 1] = (src[1] ^ f);

            // For example, word 4 gets item 4 (b), item 2 (g) shifted left, and item 1 (f) shifted
            // right.
            output[offset + 2] = (src[2] ^ g) ^ (e << rotL);
            output[offset + 3] = (src[3] ^ a ^ (e >>> rotR) ^ (f << rotL));
            output[offset + 4] = (src[4] ^ b ^ (f >>> rotR) ^ (g << rotL));
            output[offset + 5] = (src[5] ^ c ^ (g >>> rotR) ^ (a << rotL));

            // Word 6 gets item 6 (d) and item 3 (a) shifted right, without item 4 shifted left,
            // before masking.
            output[offset + 6] = (src[6] ^ d ^ (a >>> rotR)) & mask;
        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            // Same terms as mixForward, XORed into output.
            final long a = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            final long b = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            final long c = (src[11] >>> shiftRight) ^ (src[12] << shiftLeft);
            final long d = (src[12] >>> shiftRight);
            final long e = (a >>> 39) ^ (b << 25) ^ (src[6] >>> shiftRight) ^ (src[7] << shiftLeft);
            final long f = (b >>> 39) ^ (c << 25) ^ (src[7] >>> shiftRight) ^ (src[8] << shiftLeft);
            final long g = (c >>> 39) ^ (d << 25) ^ (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);

            output[offset] ^= (src[0] ^ e);


            output[offset + 1] ^= (src[1] ^ f);


            output[offset + 2] ^= (src[2] ^ g) ^ (e << rotL);
            output[offset + 3] ^= (src[3] ^ a ^ (e >>> rotR) ^ (f << rotL));
            output[offset + 4] ^= (src[4] ^ b ^ (f >>> rotR) ^ (g << rotL));
            output[offset + 5] ^= (src[5] ^ c ^ (g >>> rotR) ^ (a << rotL));

            output[offset + 6] ^= (src[6] ^ d ^ (a >>> rotR)) & mask;
        }

    }

    /**
     * Folds src[0..16] into nine output words, using three left and three
     * right shift amounts per word.
     */
    public static class Mixer16Wide extends ShiftXorMixer {
        /**
         * rotA, rotB and rotC are used only as left shifts and rotD, rotE and rotF only as right
         * shifts. Each gap pairs shiftRight with one left amount.
         */
        public final int rotA, rotB, rotC, rotD, rotE, rotF, gapF, gapE, gapD;

        public Mixer16Wide(final int rotA, final int rotB, final int rotC, final int shiftRight, final int shiftLeft,
                           final int rotD, final int rotE, final int rotF, final long mask) {
            super(0);
            this.rotA = rotA;
            this.rotB = rotB;
            this.rotC = rotC;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotD = rotD;
            this.rotE = rotE;
            this.rotF = rotF;
            this.mask = mask;
            // For example, shiftRight 20 and rotC 7 give gapF 13. A left amount above shiftRight
            // gives a negative gap, which Java shifts by modulo 64.
            gapF = shiftRight - rotC;
            gapE = shiftRight - rotB;
            gapD = shiftRight - rotA;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {
            // a is the right-shifted part of src[16], the top word read; b and c are windows over
            // src[8..10].
            final long a = (src[16] >>> shiftRight);
            final long b = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            final long c = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            // Take the sequence d, c, e, f, g, h, i, j, a. Word k gets item k, item k shifted left
            // by rotA, rotB and rotC, and item k-1 shifted right by rotD, rotE and rotF. So word 1
            // uses c and b, where b stands in for d's window part.
            output[offset + 1] = (src[1] ^ c) ^ (b >>> rotD) ^ (c << rotA) ^ (b >>> rotE) ^ (c << rotB) ^ (b >>> rotF) ^ (c << rotC);


            // d is window b plus a shifted right by each of the three gaps. Word 0 gets d plain
            // and shifted left by the three left amounts, with no right-shifted term.
            final long d = b ^ (a >>> gapF) ^ (a >>> gapE) ^ (a >>> gapD);
            output[offset] = (src[0] ^ d) ^ (d << rotC) ^ (d << rotA) ^ (d << rotB);


            final long e = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            output[offset + 2] = (src[2] ^ e) ^ (c >>> rotD) ^ (e << rotA) ^ (c >>> rotE) ^ (e << rotB) ^ (c >>> rotF) ^ (e << rotC);


            final long f = (src[11] >>> shiftRight) ^ (src[12] << shiftLeft);
            output[offset + 3] = (src[3] ^ f) ^ (e >>> rotD) ^ (f << rotA) ^ (e >>> rotE) ^ (f << rotB) ^ (e >>> rotF) ^ (f << rotC);


            final long g = (src[12] >>> shiftRight) ^ (src[13] << shiftLeft);
            output[offset + 4] = (src[4] ^ g) ^ (f >>> rotD) ^ (g << rotA) ^ (f >>> rotE) ^ (g << rotB) ^ (f >>> rotF) ^ (g << rotC);


            final long h = (src[13] >>> shiftRight) ^ (src[14] << shiftLeft);
            output[offset + 5] = (src[5] ^ h) ^ (g >>> rotD) ^ (h << rotA) ^ (g >>> rotE) ^ (h << rotB) ^ (g >>> rotF) ^ (h << rotC);

            final long i = (src[14] >>> shiftRight) ^ (src[15] << shiftLeft);
            output[offset + 6] = (src[6] ^ i) ^ (h >>> rotD) ^ (i << rotA) ^ (h >>> rotE) ^ (i << rotB) ^ (h >>> rotF) ^ (i << rotC);

            final long j = (src[15] >>> shiftRight) ^ (src[16] << shiftLeft);
            output[offset + 7] = (src[7] ^ j) ^ (i >>> rotD) ^ (j << rotA) ^ (i >>> rotE) ^ (j << rotB) ^ (i >>> rotF) ^ (j << rotC);

            // The top word pairs a with j, following the same pattern, then the mask trims it.
            output[offset + 8] = (src[8] ^ a ^ (j >>> rotD) ^ (a << rotA) ^ (j >>> rotE) ^ (a << rotB) ^ (j >>> rotF) ^ (a << rotC)) & mask;
        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            // Same terms as mixForward, XORed into output.
            final long a = (src[16] >>> shiftRight);
            final long b = (src[8] >>> shiftRight) ^ (src[9] << shiftLeft);
            final long c = (src[9] >>> shiftRight) ^ (src[10] << shiftLeft);
            output[offset + 1] ^= (src[1] ^ c) ^ (b >>> rotD) ^ (c << rotA) ^ (b >>> rotE) ^ (c << rotB) ^ (b >>> rotF) ^ (c << rotC);


            final long d = b ^ (a >>> gapF) ^ (a >>> gapE) ^ (a >>> gapD);
            output[offset] ^= (src[0] ^ d) ^ (d << rotC) ^ (d << rotA) ^ (d << rotB);


            final long e = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            output[offset + 2] ^= (src[2] ^ e) ^ (c >>> rotD) ^ (e << rotA) ^ (c >>> rotE) ^ (e << rotB) ^ (c >>> rotF) ^ (e << rotC);


            final long f = (src[11] >>> shiftRight) ^ (src[12] << shiftLeft);
            output[offset + 3] ^= (src[3] ^ f) ^ (e >>> rotD) ^ (f << rotA) ^ (e >>> rotE) ^ (f << rotB) ^ (e >>> rotF) ^ (f << rotC);


            final long g = (src[12] >>> shiftRight) ^ (src[13] << shiftLeft);
            output[offset + 4] ^= (src[4] ^ g) ^ (f >>> rotD) ^ (g << rotA) ^ (f >>> rotE) ^ (g << rotB) ^ (f >>> rotF) ^ (g << rotC);


            final long h = (src[13] >>> shiftRight) ^ (src[14] << shiftLeft);
            output[offset + 5] ^= (src[5] ^ h) ^ (g >>> rotD) ^ (h << rotA) ^ (g >>> rotE) ^ (h << rotB) ^ (g >>> rotF) ^ (h << rotC);

            final long i = (src[14] >>> shiftRight) ^ (src[15] << shiftLeft);
            output[offset + 6] ^= (src[6] ^ i) ^ (h >>> rotD) ^ (i << rotA) ^ (h >>> rotE) ^ (i << rotB) ^ (h >>> rotF) ^ (i << rotC);

            final long j = (src[15] >>> shiftRight) ^ (src[16] << shiftLeft);
            output[offset + 7] ^= (src[7] ^ j) ^ (i >>> rotD) ^ (j << rotA) ^ (i >>> rotE) ^ (j << rotB) ^ (i >>> rotF) ^ (j << rotC);

            output[offset + 8] ^= (src[8] ^ a ^ (j >>> rotD) ^ (a << rotA) ^ (j >>> rotE) ^ (a << rotB) ^ (j >>> rotF) ^ (a << rotC)) & mask;

        }

    }

    /**
     * Folds src[0..16] into nine output words, using two left and two right
     * shift amounts per word; the high part is folded in two passes.
     */
    public static class Mixer16Narrow extends ShiftXorMixer {
        /**
         * rotA and rotB are used only as left shifts and rotC and rotD only as right shifts.
         */
        public final int rotA, rotB, rotC, rotD;

        public Mixer16Narrow(final int rotA, final int rotB, final int shiftRight, final int shiftLeft,
                             final int rotC, final int rotD, final long mask) {
            super(0);
            this.rotA = rotA;
            this.rotB = rotB;
            this.shiftRight = shiftRight;
            this.shiftLeft = shiftLeft;
            this.rotC = rotC;
            this.rotD = rotD;
            this.mask = mask;
        }

        @Override
        public void mixForward(long[] output, int offset, long[] src) {

            // Take the sequence j, k, a, b, c, d, e, f, g. Word m gets item m plain and shifted
            // left by rotA and rotB, item m-1 shifted right by rotC and rotD, and item m-2
            // unshifted, where those exist. This first pass writes words 4..8 from windows over
            // src[10..16].
            final long a = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            final long b = (src[11] >>> shiftRight) ^ (src[12] << shiftLeft);
            final long c = (src[12] >>> shiftRight) ^ (src[13] << shiftLeft);

            // Word 4 gets c (item 4), b (item 3) shifted right, and a (item 2) unshifted.
            output[offset + 4] = (src[4] ^ c ^ a) ^ (b >>> rotC) ^ (c << rotA) ^ (b >>> rotD) ^ (c << rotB);

            final long d = (src[13] >>> shiftRight) ^ (src[14] << shiftLeft);
            output[offset + 5] = (src[5] ^ d ^ b) ^ (c >>> rotC) ^ (d << rotA) ^ (c >>> rotD) ^ (d << rotB);

            final long e = (src[14] >>> shiftRight) ^ (src[15] << shiftLeft);
            output[offset + 6] = (src[6] ^ e ^ c) ^ (d >>> rotC) ^ (e << rotA) ^ (d >>> rotD) ^ (e << rotB);

            final long f = (src[15] >>> shiftRight) ^ (src[16] << shiftLeft);
            output[offset + 7] = (src[7] ^ f ^ d) ^ (e >>> rotC) ^ (f << rotA) ^ (e >>> rotD) ^ (f << rotB);

            // g is the right-shifted part of src[16], the top word read.
            final long g = (src[16] >>> shiftRight);
            // Word 8 is masked, but the second pass below reads src[8] ^ e rather than this masked
            // word.
            output[offset + 8] = ((src[8] ^ g ^ e) ^ (f >>> rotC) ^ (g << rotA) ^ (f >>> rotD) ^ (g << rotB)) & mask;


            // Second pass: h and i refold the first-pass sums src[8] ^ e and src[9] ^ f, which
            // overlap the low words, so bits from the top words can pass through two folds.
            final long h = (src[8] ^ e) >>> shiftRight;
            final long i = (src[9]) ^ f;


            // j is the window of (src[8] ^ e, i) plus src[16] shifted right by rotD. k is the
            // window of (i, src[10] ^ g).
            final long j = h ^ (i << shiftLeft) ^ (src[16] >>> rotD);
            final long k = (i >>> shiftRight) ^ ((src[10] ^ g) << shiftLeft);
            // Word 0 gets j plain and shifted left by rotA and rotB; there is no lower item to
            // shift right into it.
            output[offset] = (src[0] ^ j) ^ (j << rotA) ^ (j << rotB);

            output[offset + 1] = (src[1] ^ k) ^ (j >>> rotC) ^ (k << rotA) ^ (j >>> rotD) ^ (k << rotB);

            // Words 2 and 3 take a and b as item m, which links the second pass back to the
            // first-pass windows.
            output[offset + 2] = (src[2] ^ a ^ j) ^ (k >>> rotC) ^ (a << rotA) ^ (k >>> rotD) ^ (a << rotB);
            output[offset + 3] = (src[3] ^ (b ^ k ^ (a >>> rotC) ^ (b << rotA))) ^ (a >>> rotD) ^ (b << rotB);
        }

        @Override
        public void mixInverse(long[] output, int offset, long[] src) {
            // Same terms as mixForward, XORed into output, in the same order.
            final long a = (src[10] >>> shiftRight) ^ (src[11] << shiftLeft);
            final long b = (src[11] >>> shiftRight) ^ (src[12] << shiftLeft);
            final long c = (src[12] >>> shiftRight) ^ (src[13] << shiftLeft);

            output[offset + 4] ^= (src[4] ^ c ^ a) ^ (b >>> rotC) ^ (c << rotA) ^ (b >>> rotD) ^ (c << rotB);

            final long d = (src[13] >>> shiftRight) ^ (src[14] << shiftLeft);
            output[offset + 5] ^= (src[5] ^ d ^ b) ^ (c >>> rotC) ^ (d << rotA) ^ (c >>> rotD) ^ (d << rotB);

            final long e = (src[14] >>> shiftRight) ^ (src[15] << shiftLeft);
            output[offset + 6] ^= (src[6] ^ e ^ c) ^ (d >>> rotC) ^ (e << rotA) ^ (d >>> rotD) ^ (e << rotB);

            final long f = (src[15] >>> shiftRight) ^ (src[16] << shiftLeft);
            output[offset + 7] ^= (src[7] ^ f ^ d) ^ (e >>> rotC) ^ (f << rotA) ^ (e >>> rotD) ^ (f << rotB);

            final long g = (src[16] >>> shiftRight);
            output[offset + 8] ^= ((src[8] ^ g ^ e) ^ (f >>> rotC) ^ (g << rotA) ^ (f >>> rotD) ^ (g << rotB)) & mask;


            final long h = (src[8] ^ e) >>> shiftRight;
            final long i = (src[9]) ^ f;


            final long j = h ^ (i << shiftLeft) ^ (src[16] >>> rotD);
            final long k = (i >>> shiftRight) ^ ((src[10] ^ g) << shiftLeft);
            output[offset] ^= (src[0] ^ j) ^ (j << rotA) ^ (j << rotB);

            output[offset + 1] ^= (src[1] ^ k) ^ (j >>> rotC) ^ (k << rotA) ^ (j >>> rotD) ^ (k << rotB);

            output[offset + 2] ^= (src[2] ^ a ^ j) ^ (k >>> rotC) ^ (a << rotA) ^ (k >>> rotD) ^ (a << rotB);
            output[offset + 3] ^= (src[3] ^ (b ^ k ^ (a >>> rotC) ^ (b << rotA))) ^ (a >>> rotD) ^ (b << rotB);
        }

    }
}
