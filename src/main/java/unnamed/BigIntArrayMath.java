/*
 * Each routine treats an array as an unsigned number of levels+1 words. Every word is masked with
 * UNSIGNED_INT_MASK into a long so sums fit, and any carry or borrow out of the top word is
 * dropped. The add and subtract routines rewrite their first operands from the other arrays
 * shifted toward higher words, so every array must hold at least levels+1 words. The length and
 * comparison helpers only read.
 */
package unnamed;

/**
 * In-place arithmetic on little-endian arrays of 32-bit words, combining operands shifted by a bit count.
 */
public abstract class BigIntArrayMath {
    /**
     * Zero-extends an int to a long so words add as unsigned; for example, -1 & mask = 4294967295.
     */
    public static final long UNSIGNED_INT_MASK = 4294967295L;

    /**
     * Computes accumA' = accumA + (b << shift) and a' = a + (accumA << shift) + (accumA' <<
     * shift), both in place, with one carry chain per array. accumB is scratch, used only when
     * shift is 32 or more. For shift 0 and one-word values a=1, accumA=2, b=3: accumA becomes 5
     * and a becomes 1+2+5 = 8.
     */
    public static void addWithShiftLeft(int levels, int shift, int[] a, int[] b, int[] accumA, int[] accumB) {
        long carry = 0L;
        if (shift == 0) {
            long carryAcc = 0L;
            for (int i = 0; i <= levels; i++) {
                int accA = accumA[i];
                long sumA = carry + (a[i] & UNSIGNED_INT_MASK);
                long accAValue = accA & UNSIGNED_INT_MASK;
                long sumAcc = carryAcc + accAValue + (b[i] & UNSIGNED_INT_MASK);
                int newAcc = (int) sumAcc;
                carryAcc = sumAcc >>> 32;
                accumA[i] = newAcc;
                // Both the old and the new accumulator word are added, so total can reach about
                // three times 2^32 and carry can be 2, which a long still holds.
                long total = sumA + accAValue + (newAcc & UNSIGNED_INT_MASK);
                a[i] = (int) total;
                carry = total >>> 32;
            }
        } else if (shift < 32) {
            int prevAcc = 0;
            long carryA = 0L;
            long carryAcc = 0L;
            int prevB = 0;
            int prevNewAcc = 0;
            int i = 0;
            while (i <= levels) {
                int accA = accumA[i];
                // Java masks int shift counts to five bits, so >>> -shift shifts right by 32 -
                // shift. OR-ing the previous word's high bits with the current word's shifted low
                // bits gives word i of the value shifted left by shift. With shift 4, prevB
                // 0xF0000000 and bVal 1 give 0x1F.
                int rightShift = -shift;
                int aVal = a[i];
                int bVal = b[i];
                long sumAcc = carryAcc + (accA & UNSIGNED_INT_MASK)
                        + ((prevB >>> rightShift | bVal << shift) & UNSIGNED_INT_MASK);
                int newAcc = (int) sumAcc;
                carryAcc = sumAcc >>> 32;
                accumA[i] = newAcc;
                long sumA = carryA + (aVal & UNSIGNED_INT_MASK)
                        + ((prevAcc >>> rightShift | accA << shift) & UNSIGNED_INT_MASK)
                        + ((prevNewAcc >>> rightShift | newAcc << shift) & UNSIGNED_INT_MASK);
                a[i] = (int) sumA;
                carryA = sumA >>> 32;
                i++;
                // The prev values start at 0, so nothing shifts into word 0. They hold unshifted
                // words so the next iteration can take their top bits.
                prevNewAcc = newAcc;
                prevB = bVal;
                prevAcc = accA;
            }
        } else {
            // Snapshots the old accumulator words 0..levels-1. accumA is rewritten in place while
            // later iterations still need its old words at the lower index i - wordShift. Since
            // wordShift is at least 1, that index never exceeds levels-1.
            System.arraycopy(accumA, 0, accumB, 0, levels);
            int wordShift = shift >>> 5;
            int bitShift = shift & 31;
            if (bitShift == 0) {
                long carryAcc = 0L;
                // Words below wordShift stay as they are, since the shifted terms are zero there.
                // Reading accumA[source] after accumA[i] is written picks up the new accumulator,
                // because source is below i and was either updated earlier in this loop or lies
                // below wordShift, where new equals old.
                for (int i = wordShift; i <= levels; i++) {
                    long sumA = carry + (a[i] & UNSIGNED_INT_MASK);
                    int source = i - wordShift;
                    long sumWithCopy = sumA + (accumB[source] & UNSIGNED_INT_MASK);
                    long sumAcc = carryAcc + (accumA[i] & UNSIGNED_INT_MASK) + (b[source] & UNSIGNED_INT_MASK);
                    accumA[i] = (int) sumAcc;
                    carryAcc = sumAcc >>> 32;
                    long total = sumWithCopy + (accumA[source] & UNSIGNED_INT_MASK);
                    a[i] = (int) total;
                    carry = total >>> 32;
                }
            } else {
                int i = wordShift;
                long carryA = 0L;
                long carryAcc = 0L;
                int prevB = 0;
                int prevShiftedAcc = 0;
                int prevCopy = 0;
                while (i <= levels) {
                    int source = i - wordShift;
                    int copy = accumB[source];
                    int rightShift = -bitShift;
                    int aVal = a[i];
                    int bVal = b[source];
                    long sumAcc = carryAcc + (accumA[i] & UNSIGNED_INT_MASK)
                            + ((bVal << bitShift | prevB >>> rightShift) & UNSIGNED_INT_MASK);
                    accumA[i] = (int) sumAcc;
                    carryAcc = sumAcc >>> 32;
                    int shiftedAcc = accumA[source];
                    long sumA = carryA + (aVal & UNSIGNED_INT_MASK)
                            + ((copy << bitShift | prevCopy >>> rightShift) & UNSIGNED_INT_MASK)
                            + ((prevShiftedAcc >>> rightShift | shiftedAcc << bitShift) & UNSIGNED_INT_MASK);
                    a[i] = (int) sumA;
                    carryA = sumA >>> 32;
                    i++;
                    prevShiftedAcc = shiftedAcc;
                    prevB = bVal;
                    prevCopy = copy;
                }
            }
        }
    }

    /**
     * Moves accumA and accumB toward higher words: a += accumA << shift and b += accumB << shift,
     * each with its own carry, touching only words wordShift..levels. With shift 33, accumA[0] = 1
     * adds 2 to a[1].
     */
    public static void addWithShiftRight(int levels, int shift, int[] a, int[] b, int[] accumA, int[] accumB) {
        int wordShift = shift >>> 5;
        int bitShift = shift & 31;
        long carryA = 0L;
        if (bitShift == 0) {
            long carryB = 0L;
            for (int i = wordShift; i <= levels; i++) {
                long sumA = carryA + (a[i] & UNSIGNED_INT_MASK);
                long sumB = carryB + (b[i] & UNSIGNED_INT_MASK);
                int source = i - wordShift;
                long totalA = sumA + (accumA[source] & UNSIGNED_INT_MASK);
                long totalB = sumB + (accumB[source] & UNSIGNED_INT_MASK);
                a[i] = (int) totalA;
                carryA = totalA >>> 32;
                b[i] = (int) totalB;
                carryB = totalB >>> 32;
            }
        } else {
            int i = wordShift;
            int prevA = 0;
            int prevB = 0;
            long carryB = 0L;
            while (i <= levels) {
                int source = i - wordShift;
                int toA = accumA[source];
                int toB = accumB[source];
                int rightShift = -bitShift;
                int aVal = a[i];
                long sumB = carryB + (b[i] & UNSIGNED_INT_MASK);
                long totalA = carryA + (aVal & UNSIGNED_INT_MASK)
                        + ((prevA >>> rightShift | toA << bitShift) & UNSIGNED_INT_MASK);
                long totalB = sumB + ((prevB >>> rightShift | toB << bitShift) & UNSIGNED_INT_MASK);
                a[i] = (int) totalA;
                carryA = totalA >>> 32;
                b[i] = (int) totalB;
                carryB = totalB >>> 32;
                i++;
                prevB = toB;
                prevA = toA;
            }
        }
    }

    /**
     * Returns the two's-complement bits needed beyond the sign. Top words equal to the sign fill
     * (0 or -1) are skipped, then the remaining top word is XORed with that fill so leading-zero
     * counting works for negatives too. For {5, 0} it returns 3; for {-8, -1} it also returns 3,
     * since -8 ^ -1 = 7; for 0 or -1 it returns 0.
     */
    public static int signedBitLength(int levels, int[] a) {
        int roundBits = a[levels] >> 31;
        while (levels > 0) {
            if (a[levels] == roundBits) {
                levels--;
            } else {
                return ((levels * 32) + 32) - Integer.numberOfLeadingZeros(a[levels] ^ roundBits);
            }
        }
        return ((levels * 32) + 32) - Integer.numberOfLeadingZeros(a[levels] ^ roundBits);
    }

    /**
     * Unsigned counterpart: skips zero top words, stopping at word 0, then counts the bits of the
     * highest remaining word. {0x10000, 0} gives 17 and all zeros give 0.
     */
    public static int bitLength(int levels, int[] numA) {
        while (levels > 0 && numA[levels] == 0) {
            levels--;
        }
        return ((levels * 32) + 32) - Integer.numberOfLeadingZeros(numA[levels]);
    }

    /**
     * Adding Integer.MIN_VALUE flips the sign bit, so signed int comparison follows unsigned
     * order. Words are compared from the top down, and equal numbers return false. For example,
     * 0xFFFFFFFF maps to Integer.MAX_VALUE and beats 1, which maps to a negative.
     */
    public static boolean lessThanUnsigned(int levels, int[] a, int[] b) {
        while (true) {
            int ai = a[levels] + -2147483648;
            int bi = b[levels] + -2147483648;
            if (ai < bi) {
                return true;
            }
            if (ai > bi) {
                return false;
            }
            levels--;
            if (levels < 0) {
                return false;
            }
        }
    }

    /**
     * Subtracting mirror of addWithShiftLeft: accumA' = accumA - (b << shift) and a' = a - (accumA
     * << shift) - (accumA' << shift). It uses the same three branches and the same accumB snapshot
     * for shifts of 32 or more.
     */
    public static void subtractWithShiftLeft(int levels, int shift, int[] a, int[] b, int[] accumA, int[] accumB) {
        long carry = 0L;
        if (shift == 0) {
            long carryAcc = 0L;
            for (int i = 0; i <= levels; i++) {
                int accA = accumA[i];
                long sumA = carry + (a[i] & UNSIGNED_INT_MASK);
                long accAValue = accA & UNSIGNED_INT_MASK;
                long diffAcc = carryAcc + accAValue - (b[i] & UNSIGNED_INT_MASK);
                int newAcc = (int) diffAcc;
                // Borrows propagate with a signed >> 32, so a negative difference leaves -1, or -2
                // where two words are subtracted, to charge the next word; >>> would turn that
                // into a huge positive carry. For accA 0 and b 1, diffAcc = -1, the word becomes
                // 0xFFFFFFFF and carryAcc is -1.
                carryAcc = diffAcc >> 32;
                accumA[i] = newAcc;
                long total = sumA - accAValue - (newAcc & UNSIGNED_INT_MASK);
                a[i] = (int) total;
                carry = total >> 32;
            }
        } else if (shift < 32) {
            int prevAcc = 0;
            long carryA = 0L;
            long carryAcc = 0L;
            int prevB = 0;
            int prevNewAcc = 0;
            int i = 0;
            while (i <= levels) {
                int accA = accumA[i];
                int rightShift = -shift;
                int aVal = a[i];
                int bVal = b[i];
                long diffAcc = carryAcc + (accA & UNSIGNED_INT_MASK)
                        - ((prevB >>> rightShift | bVal << shift) & UNSIGNED_INT_MASK);
                int newAcc = (int) diffAcc;
                carryAcc = diffAcc >> 32;
                accumA[i] = newAcc;
                long diffA = carryA + (aVal & UNSIGNED_INT_MASK)
                        - ((prevAcc >>> rightShift | accA << shift) & UNSIGNED_INT_MASK)
                        - ((prevNewAcc >>> rightShift | newAcc << shift) & UNSIGNED_INT_MASK);
                a[i] = (int) diffA;
                carryA = diffA >> 32;
                i++;
                prevNewAcc = newAcc;
                prevB = bVal;
                prevAcc = accA;
            }
        } else {
            // Same snapshot as in addWithShiftLeft: old accumulator words are still needed at
            // lower indices after accumA has been overwritten.
            System.arraycopy(accumA, 0, accumB, 0, levels);
            int wordShift = shift >>> 5;
            int bitShift = shift & 31;
            if (bitShift == 0) {
                long carryAcc = 0L;
                for (int i = wordShift; i <= levels; i++) {
                    long sumA = carry + (a[i] & UNSIGNED_INT_MASK);
                    int source = i - wordShift;
                    long diffWithCopy = sumA - (accumB[source] & UNSIGNED_INT_MASK);
                    long diffAcc = carryAcc + (accumA[i] & UNSIGNED_INT_MASK) - (b[source] & UNSIGNED_INT_MASK);
                    accumA[i] = (int) diffAcc;
                    carryAcc = diffAcc >> 32;
                    long total = diffWithCopy - (accumA[source] & UNSIGNED_INT_MASK);
                    a[i] = (int) total;
                    carry = total >> 32;
                }
            } else {
                int i = wordShift;
                long carryA = 0L;
                long carryAcc = 0L;
                int prevB = 0;
                int prevShiftedAcc = 0;
                int prevCopy = 0;
                while (i <= levels) {
                    int source = i - wordShift;
                    int copy = accumB[source];
                    int rightShift = -bitShift;
                    int aVal = a[i];
                    int bVal = b[source];
                    long diffAcc = carryAcc + (accumA[i] & UNSIGNED_INT_MASK)
                            - ((bVal << bitShift | prevB >>> rightShift) & UNSIGNED_INT_MASK);
                    accumA[i] = (int) diffAcc;
                    carryAcc = diffAcc >> 32;
                    int shiftedAcc = accumA[source];
                    long diffA = carryA + (aVal & UNSIGNED_INT_MASK)
                            - ((copy << bitShift | prevCopy >>> rightShift) & UNSIGNED_INT_MASK)
                            - ((prevShiftedAcc >>> rightShift | shiftedAcc << bitShift) & UNSIGNED_INT_MASK);
                    a[i] = (int) diffA;
                    carryA = diffA >> 32;
                    i++;
                    prevShiftedAcc = shiftedAcc;
                    prevB = bVal;
                    prevCopy = copy;
                }
            }
        }
    }

    /**
     * Subtracting counterpart of addWithShiftRight: a -= accumA << shift and b -= accumB << shift
     * over words wordShift..levels, with borrows carried by signed >> 32.
     */
    public static void subtractWithShiftRight(int levels, int shift, int[] a, int[] b, int[] accumA, int[] accumB) {
        int wordShift = shift >>> 5;
        int bitShift = shift & 31;
        long carryA = 0L;
        if (bitShift == 0) {
            long carryB = 0L;
            for (int i = wordShift; i <= levels; i++) {
                long sumA = carryA + (a[i] & UNSIGNED_INT_MASK);
                long sumB = carryB + (b[i] & UNSIGNED_INT_MASK);
                int source = i - wordShift;
                long totalA = sumA - (accumA[source] & UNSIGNED_INT_MASK);
                long totalB = sumB - (accumB[source] & UNSIGNED_INT_MASK);
                a[i] = (int) totalA;
                carryA = totalA >> 32;
                b[i] = (int) totalB;
                carryB = totalB >> 32;
            }
        } else {
            int i = wordShift;
            int prevA = 0;
            int prevB = 0;
            long carryB = 0L;
            while (i <= levels) {
                int source = i - wordShift;
                int toA = accumA[source];
                int toB = accumB[source];
                int rightShift = -bitShift;
                int aVal = a[i];
                long sumB = carryB + (b[i] & UNSIGNED_INT_MASK);
                long totalA = carryA + (aVal & UNSIGNED_INT_MASK)
                        - ((prevA >>> rightShift | toA << bitShift) & UNSIGNED_INT_MASK);
                long totalB = sumB - ((prevB >>> rightShift | toB << bitShift) & UNSIGNED_INT_MASK);
                a[i] = (int) totalA;
                carryA = totalA >> 32;
                b[i] = (int) totalB;
                carryB = totalB >> 32;
                i++;
                prevB = toB;
                prevA = toA;
            }
        }
    }
}
