/*
 * Packs arrays of 1 << logn small integers into byte buffers and unpacks them again, in three
 * layouts. The first is a variable-length signed code: a sign bit, 7 low bits, then the high bits
 * in unary. The second is a fixed 14-bit unsigned code for values below 12289. The third is a
 * fixed-width signed code whose width the caller gives, with short and byte variants. Each encoder
 * range-checks every input before writing, and the fixed-width and 14-bit encoders return the
 * needed byte count without writing when buf is null. Each decoder returns the bytes consumed, or
 * 0 when the input is malformed or longer than max, and requires the zero padding bits the
 * encoders append after the last value.
 */
package unnamed;

public class FalconCodec {
    public final byte[] codeLengthsSmall = {
            (byte) 0x00, (byte) 0x08, (byte) 0x08, (byte) 0x08,
            (byte) 0x08, (byte) 0x08, (byte) 0x07, (byte) 0x07,
            (byte) 0x06, (byte) 0x06, (byte) 0x05
    };

    public final byte[] codeLengthsUniform = {
            (byte) 0x00, (byte) 0x08, (byte) 0x08, (byte) 0x08,
            (byte) 0x08, (byte) 0x08, (byte) 0x08, (byte) 0x08,
            (byte) 0x08, (byte) 0x08, (byte) 0x08
    };

    public final byte[] codeLengthsLarge = {
            (byte) 0x00, (byte) 0x0A, (byte) 0x0B, (byte) 0x0B,
            (byte) 0x0C, (byte) 0x0C, (byte) 0x0C, (byte) 0x0C,
            (byte) 0x0C, (byte) 0x0C, (byte) 0x0C
    };

    public FalconCodec() {
    }

    // Each value: sign bit, 7 low bits, then the high bits in unary terminated by a 1.
    public int decompressSigned(short[] v, int vOff, int logn, byte[] buf, int bufOff, int max) {
        int n = 1 << logn;
        int k = 0;
        // accum keeps unread bits in its low bitsAvail positions; at most 15 pending bits matter
        // at once, so bits shifted past bit 31 are never needed.
        int accum = 0;
        int bitsAvail = 0;
        int i = 0;
        outer:
        while (k < n) {
            if (i >= max) {
                return 0;
            }
            // Appending a byte gives 8 + bitsAvail pending bits, and shifting off the newest
            // bitsAvail leaves the next 8 unread bits in the low byte: bit 7 is the sign, bits 0-6
            // the low magnitude.
            accum = (accum << 8) | (buf[bufOff + i] & 0xFF);
            i++;
            int magnitude = accum >>> bitsAvail;
            int sign = magnitude & 128;
            magnitude &= 127;
            // Each 0 bit adds 128 and a 1 bit ends the value; for example, 300 arrives as low bits
            // 44 followed by 0, 0, 1, giving 44, then 172, then 300.
            do {
                if (bitsAvail == 0) {
                    if (i >= max) {
                        return 0;
                    }
                    accum = (accum << 8) | (buf[bufOff + i] & 0xFF);
                    i++;
                    bitsAvail = 8;
                }
                bitsAvail--;
                if (((accum >>> bitsAvail) & 1) != 0) {
                    // A set sign with magnitude 0 is rejected, so zero has exactly one encoding.
                    if (sign != 0 && magnitude == 0) {
                        return 0;
                    }
                    v[vOff + k] = (short) (sign != 0 ? -magnitude : magnitude);
                    k++;
                    continue outer;
                }
                magnitude += 128;
            } while (magnitude <= 2047);
            return 0;
        }
        // Spare bits left in the last byte must be zero padding; otherwise the result is 0 instead
        // of the consumed byte count.
        return (((1 << bitsAvail) - 1) & accum) != 0 ? 0 : i;
    }

    /**
     * Writes each value as its sign bit, the 7 low bits of |v|, then |v| >>> 7 zero bits and a
     * closing 1, so -5 takes 9 bits and 300 takes 11. With buf null it only counts bytes, and max
     * is checked only when writing.
     */
    public int compressSigned(byte[] buf, int bufOff, int max, short[] v, int vOff, int logn) {
        int n = 1 << logn;
        int u = 0;
        // The whole input is checked before any output, so nothing is written when a value lies
        // outside -2047..2047.
        while (u < n) {
            int c = v[vOff + u];
            if (c < -2047 || c > 2047) {
                return 0;
            }
            u++;
        }
        u = 0;
        int i = 0;
        int accLen = 0;
        int acc = 0;
        while (u < n) {
            acc <<= 1;
            int t = v[vOff + u];
            if (t < 0) {
                t = -t;
                acc = acc | 1;
            }
            int w = t;
            accLen += 8;
            t = w >>> 7;
            // At most 7 pending bits plus 24 bits for one value fit in acc's 32 bits.
            acc = ((acc << 7) | (w & 127)) << (t + 1);
            acc = acc | 1;
            accLen += t + 1;
            // Emits whole bytes from the top of the pending bits, leaving fewer than 8 in accLen.
            while (accLen >= 8) {
                accLen -= 8;
                if (buf != null) {
                    if (i >= max) {
                        return 0;
                    }
                    buf[bufOff + i] = (byte) (acc >>> accLen);
                }
                i++;
            }
            u++;
        }
        // The final partial byte is left-aligned with zero fill, which decompressSigned checks
        // for.
        if (accLen > 0) {
            if (buf != null) {
                if (i >= max) {
                    return 0;
                }
                buf[bufOff + i] = (byte) (acc << (8 - accLen));
            }
            i++;
        }
        return i;
    }

    /**
     * Needs exactly ceil(14n/8) bytes; for logn 9 that is 7168 bits, or 896 bytes.
     */
    public int decodeUnsigned14(short[] v, int vOff, int logn, byte[] buf, int bufOff, int max) {
        int nextOff;
        int n = 1 << logn;
        int length = ((n * 14) + 7) >> 3;
        if (length > max) {
            return 0;
        }
        int value = 0;
        int acc = 0;
        int accLen = 0;
        int u = 0;
        // One byte is appended per pass and at most one value is taken, because 8 new bits can
        // complete only one 14-bit field.
        while (u < n) {
            nextOff = bufOff + 1;
            acc = (acc << 8) | (buf[bufOff] & 0xFF);
            accLen += 8;
            if (accLen >= 14) {
                accLen -= 14;
                value = (acc >>> accLen) & 16383;
                if (value >= 12289) {
                    return 0;
                }
                v[vOff + u] = (short) value;
                u++;
            }
            bufOff = nextOff;
        }
        // With n = 1 or 2 the last byte has 2 or 4 spare bits, which must be zero; for logn 2 and
        // above, 14n is a multiple of 8 and no bits are spare.
        return (((1 << accLen) - 1) & acc) != 0 ? 0 : length;
    }

    public int encodeUnsigned14(byte[] buf, int bufOff, int max, short[] v, int vOff, int logn) {
        int n = 1 << logn;
        int u = 0;
        while (u < n) {
            // The & 65535 reads each short as unsigned, so negative entries count as 32768 or more
            // and are rejected.
            if ((v[vOff + u] & 65535) >= 12289) {
                return 0;
            }
            u++;
        }
        u = ((n * 14) + 7) >> 3;
        if (buf == null) {
            return u;
        }
        if (u > max) {
            return 0;
        }
        int outIndex = 0;
        int acc = 0;
        int accLen = 0;
        for (int j = 0; j < n; j++) {
            int w = v[vOff + j] & 65535;
            // acc holds at most 7 leftover bits plus 14 new ones, so the bits still needed stay
            // within its 32 bits.
            acc = (acc << 14) | w;
            accLen += 14;
            while (accLen >= 8) {
                accLen -= 8;
                buf[bufOff + outIndex] = (byte) (acc >> accLen);
                outIndex++;
            }
        }
        if (accLen > 0) {
            buf[bufOff + outIndex] = (byte) (acc << (8 - accLen));
        }
        return u;
    }

    /**
     * Each field is a two's-complement value of the given width; the accepted values are
     * -(2^(bits-1) - 1) to 2^(bits-1) - 1.
     */
    public int decodeFixedWidth(short[] v, int vOff, int logn, int bits, byte[] buf, int bufOff, int max) {
        int n = 1 << logn;
        int length = ((n * bits) + 7) >> 3;
        if (length > max) {
            return 0;
        }
        int bitMask = (1 << bits) - 1;
        // baseValue is a field's sign bit, for example 32 when bits is 6.
        int baseValue = 1 << (bits - 1);
        int j = 0;
        int nextOff = 0;
        int acc = 0;
        int accLen = 0;
        while (j < n) {
            nextOff = bufOff + 1;
            acc = (acc << 8) | (buf[bufOff] & 0xFF);
            accLen += 8;
            // The j < n test stops extra fields in the last byte from being read as values and
            // leaves them for the padding check.
            while (accLen >= bits && j < n) {
                accLen -= bits;
                int word = (acc >>> accLen) & bitMask;
                // sign-extend
                word |= -(word & baseValue);
                // With bits 6, field 62 (111110) becomes 62 | -32 = -2, while field 32 becomes
                // -32, a value encodeFixedWidth never produces, so it is rejected.
                if (word == -baseValue) {
                    return 0;
                }
                v[vOff + j] = (short) (word | -(word & baseValue));
                j++;
            }
            bufOff = nextOff;
        }
        return (((1 << accLen) - 1) & acc) != 0 ? 0 : length;
    }

    public int encodeFixedWidth(byte[] buf, int bufOff, int max, short[] v, int vOff, int logn, int bits) {
        int n = 1 << logn;
        // The range is symmetric: bits 6 allows -31..31, which leaves -32 for the decoder to
        // reject.
        int maxVal = (1 << (bits - 1)) - 1;
        int minVal = -maxVal;
        int k = 0;
        while (k < n) {
            int c = v[vOff + k];
            if (c < minVal || c > maxVal) {
                return 0;
            }
            k++;
        }
        // k now holds the output byte count, which is returned whether or not buf is null.
        k = ((n * bits) + 7) >> 3;
        if (buf == null) {
            return k;
        }
        if (k > max) {
            return 0;
        }
        int mask = (1 << bits) - 1;
        int i = 0;
        int outIndex = 0;
        int acc = 0;
        int accLen = 0;
        while (i < n) {
            // Masking keeps the low field bits of the two's-complement value; with bits 6, -2
            // becomes 62.
            acc = (acc << bits) | (v[vOff + i] & 4095 & mask);
            accLen += bits;
            while (accLen >= 8) {
                accLen -= 8;
                buf[bufOff + outIndex] = (byte) (acc >> accLen);
                outIndex++;
            }
            i++;
        }
        if (accLen > 0) {
            buf[bufOff + outIndex] = (byte) (acc << (8 - accLen));
        }
        return k;
    }

    /**
     * Uses the same field layout, sign extension and rejection of -baseValue as decodeFixedWidth,
     * but stores each result into a byte array.
     */
    public int decodeFixedWidthBytes(byte[] v, int vOff, int logn, int bits, byte[] buf, int bufOff, int max) {
        int n = 1 << logn;
        int length = ((n * bits) + 7) >> 3;
        if (length > max) {
            return 0;
        }
        int bitMask = (1 << bits) - 1;
        int baseValue = 1 << (bits - 1);
        int i = 0;
        int nextOff = 0;
        int acc = 0;
        int accLen = 0;
        while (i < n) {
            nextOff = bufOff + 1;
            acc = (acc << 8) | (buf[bufOff] & 255);
            accLen += 8;
            while (accLen >= bits && i < n) {
                accLen -= bits;
                int word = (acc >>> accLen) & bitMask;
                // sign-extend
                word |= -(word & baseValue);
                if (word == -baseValue) {
                    return 0;
                }
                v[vOff + i] = (byte) word;
                i++;
            }
            bufOff = nextOff;
        }
        return (((1 << accLen) - 1) & acc) != 0 ? 0 : length;
    }

    /**
     * Byte-array counterpart of encodeFixedWidth; it advances bufOff directly instead of keeping a
     * separate output index.
     */
    public int encodeFixedWidthBytes(byte[] buf, int bufOff, int max, byte[] v, int vOff, int logn, int bits) {
        int n = 1 << logn;
        int maxVal = (1 << (bits - 1)) - 1;
        int minVal = -maxVal;
        int i = 0;
        while (i < n) {
            byte c = v[vOff + i];
            if (c < minVal || c > maxVal) {
                return 0;
            }
            i++;
        }
        int length = ((n * bits) + 7) >> 3;
        if (buf == null) {
            return length;
        }
        if (length > max) {
            return 0;
        }
        int mask = (1 << bits) - 1;
        int u = 0;
        int acc = 0;
        int accLen = 0;
        while (u < n) {
            // A negative byte widens with its sign, so masking keeps its two's-complement field;
            // for example, -1 with bits 4 gives 15.
            acc = (acc << bits) | (v[vOff + u] & 65535 & mask);
            accLen += bits;
            while (accLen >= 8) {
                accLen -= 8;
                buf[bufOff] = (byte) (acc >>> accLen);
                bufOff++;
            }
            u++;
        }
        if (accLen > 0) {
            buf[bufOff] = (byte) (acc << (8 - accLen));
        }
        return length;
    }
}
