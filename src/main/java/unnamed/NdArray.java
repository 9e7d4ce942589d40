/*
 * Models a movable window over a long[] array: offset marks where index 0 lies, and every indexed
 * method adds it. Several instances can therefore view one shared array at different positions.
 * Multiword values sit in consecutive words, and the methods XOR, copy, shift, compare and convert
 * such runs. ByteOffsetArray sources may start part-way into a word, by byteOffset bytes, and are
 * realigned by combining neighbouring words. Some methods move an offset as a side effect, on this
 * or on an argument, so the order of calls on shared instances decides which words later calls
 * touch.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;

public class NdArray {
    /**
     * Backing storage, possibly shared with other instances. The no-argument constructor leaves it
     * null until it is assigned.
     */
    public long[] words;
    public int offset;

    public NdArray() {
        this.offset = 0;
    }

    public NdArray(int n) {
        this.words = new long[n];
        this.offset = 0;
    }

    /**
     * Shares other's array instead of copying it, so writes through either instance are seen by
     * both.
     */
    public NdArray(NdArray other) {
        this.words = other.words;
        this.offset = other.offset;
    }

    /**
     * Shares the array in the same way, with index 0 placed skip words past other's start.
     */
    public NdArray(NdArray other, int skip) {
        this.words = other.words;
        this.offset = other.offset + skip;
    }

    public void clearRange(int from, int count) {
        Arrays.fill(this.words, from + this.offset, from + this.offset + count, 0L);
    }

    public void xorRange(int outIdx, NdArray a, int aIdx, NdArray b, int bIdx, int count) {
        for (int i = 0; i < count; i++) {
            this.words[outIdx + this.offset + i] = a.words[aIdx + a.offset + i] ^ b.words[bIdx + b.offset + i];
        }
    }

    public void xorSpan(NdArray a, NdArray b, int count) {
        for (int i = 0; i < count; i++) {
            this.words[this.offset + i] = a.words[a.offset + i] ^ b.words[b.offset + i];
        }
    }

    /**
     * Conditional swap: t = (a ^ b) & mask is stored in this, then a ^= t and b ^= t. With mask
     * all ones, a and b exchange values; with mask 0 both stay as they are and this becomes 0.
     * This must not overlap a or b, since both are updated from it.
     */
    public void maskedXorSwap(NdArray a, NdArray b, long mask, int count) {
        for (int i = 0; i < count; i++) {
            this.words[this.offset + i] = ((a.words[a.offset + i]) ^ b.words[b.offset + i]) & mask;
            a.words[a.offset + i] = this.words[this.offset + i] ^ a.words[a.offset + i];
            b.words[b.offset + i] = b.words[b.offset + i] ^ this.words[this.offset + i];
        }
    }

    public void shiftCopy(ByteOffsetArray x, int count) {
        // The source bit position is 8 * byteOffset. With byteOffset 3, each output takes bits
        // 24..63 of word i as its low 40 bits and bits 0..23 of word i+1 as its high 24 bits, so
        // count+1 words are read. The aligned case uses arraycopy because the shift pair would be
        // 0 and 64, and Java takes long shift counts modulo 64.
        if (x.byteOffset == 0) {
            System.arraycopy(x.words, x.offset, this.words, this.offset, count);
        } else {
            // Source starts inside a word: join each word with the next one.
            int k = (8 - x.byteOffset) << 3;
            int l = x.byteOffset << 3;
            for (int i = 0; i < count; i++) {
                this.words[this.offset + i] = (x.words[x.offset + i] >>> l)
                        ^ ((x.words[x.offset + i + 1] << k));
            }
        }
    }

    public void shiftInto(ByteOffsetArray x, int count, int shift) {
        // Reduces shift to 0..63. Each output word is the source bit stream shifted right by shift
        // bits, built from word i and word i+1.
        shift &= 63;
        int k = 64 - shift;
        if (x.byteOffset == 0) {
            for (int i = 0; i < count; i++) {
                this.words[this.offset + i] = (x.words[x.offset + i] >>> shift)
                        ^ ((x.words[x.offset + i + 1] << k));
            }
        } else {
            // Realigns each of two neighbouring word pairs by byteOffset bytes before the bit
            // shift, so count+2 words are read. With byteOffset 2 and shift 5, the byte shifts are
            // 16 and 48, the bit shifts are 5 and 59, and the total displacement is 21 bits.
            int l = x.byteOffset << 3;
            int i1 = (8 - x.byteOffset) << 3;
            for (int i = 0; i < count; i++) {
                this.words[this.offset + i] = ((x.words[x.offset + i] >>> l)
                        | (x.words[x.offset + i + 1] << i1)) >>> shift
                        ^ ((x.words[x.offset + i + 1] >>> l) | (x.words[x.offset + i + 2] << i1)) << k;
            }
        }
    }

    /**
     * Gives the same result as shiftInto, but the loops stop before any read past the end of
     * x.words. At most one more word is then written from the words that remain, with the missing
     * high bits taken as zero. Any later output words are left unchanged.
     */
    public void shiftIntoBounded(ByteOffsetArray x, int count, int shift) {
        shift &= 63;
        int edg = 64 - shift;
        int i = 0;
        int pos = x.offset;
        if (x.byteOffset == 0) {
            for (; i < count && pos < x.words.length - 1; i++, pos++) {
                this.words[this.offset + i] = (x.words[pos] >>> shift)
                        ^ ((x.words[pos + 1] << edg));
            }
            // Last word has no successor in the source.
            if (i < count) {
                this.words[this.offset + i] = x.words[pos] >>> shift;
            }
        } else {
            int l = x.byteOffset << 3;
            int i1 = (8 - x.byteOffset) << 3;
            for (; i < count && pos < x.words.length - 2; i++, pos++) {
                this.words[this.offset + i] = ((x.words[pos] >>> l)
                        | (x.words[pos + 1] << i1)) >>> shift
                        ^ ((x.words[pos + 1] >>> l) | (x.words[pos + 2] << i1)) << edg;
            }
            if (i < count) {
                this.words[this.offset + i] = ((x.words[pos] >>> l)
                        | (x.words[pos + 1] << i1)) >>> shift
                        ^ (x.words[pos + 1] >>> l) << edg;
            }
        }
    }

    public void shiftFrom(int outIdx, NdArray a, int aIdx, int count, int shift) {
        // Each output takes the top shift bits of word i as its low bits and word i+1 shifted up
        // by shift, reading count+1 words. With shift 8, the output's low byte is word i's top
        // byte and its upper 7 bytes are bytes 0..6 of word i+1.
        int k = 64 - shift;
        for (int i = 0; i < count; i++) {
            this.words[outIdx + this.offset + i] = (a.words[aIdx + a.offset + i] >>> k)
                    ^ ((a.words[aIdx + a.offset + i + 1] << shift));
        }
    }

    /**
     * Expands the low bits of value into whole words, each all ones or all zero. For example,
     * value 0b101 with bits 3 writes -1, 0, -1. Returns the index after the last word written, so
     * calls can be chained.
     */
    public int spreadBits(long value, int pos, int bits) {
        for (int bit = 0; bit < bits; bit++, pos++) {
            this.words[pos + this.offset] = -((value >>> bit) & 1L);
        }
        return pos;
    }

    public void xorWord(int index, long value) {
        this.words[index + this.offset] = value ^ this.words[index + this.offset];
    }

    public void xorFirst(long value) {
        this.words[this.offset] = value ^ this.words[this.offset];
    }

    /**
     * Folds count consecutive blocks of a into the same blockSize words at this. a.offset advances
     * by blockSize * count, then this.offset moves on by one block. With blockSize 2 and count 3,
     * word 0 gets a0 ^ a2 ^ a4 and word 1 gets a1 ^ a3 ^ a5.
     */
    public void xorBlocks(NdArray a, int blockSize, int count) {
        int from = this.offset;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < blockSize; j++) {
                this.words[from + j] = a.words[a.offset] ^ this.words[from + j];
                a.offset++;
            }
        }
        this.offset += blockSize;
    }

    /**
     * Performs the same fold as xorBlocks but leaves this.offset in place, so repeated calls keep
     * accumulating into one block.
     */
    public void xorRepeat(NdArray a, int blockSize, int count) {
        int from = this.offset;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < blockSize; j++) {
                this.words[from + j] = a.words[a.offset] ^ this.words[from + j];
                a.offset++;
            }
        }
    }

    public void xorFrom(int outIdx, NdArray a, int aIdx, int count) {
        for (int i = 0; i < count; i++) {
            this.words[outIdx + this.offset + i] = this.words[outIdx + this.offset + i] ^ a.words[aIdx + a.offset + i];
        }
    }

    public void xorShifted(int outIdx, ByteOffsetArray x, int xIdx, int count) {
        if (x.byteOffset == 0) {
            for (int i = 0; i < count; i++) {
                this.words[outIdx + this.offset + i] = this.words[outIdx + this.offset + i] ^ x.words[xIdx + x.offset + i];
            }
        } else {
            int k = x.byteOffset << 3;
            int l = (8 - x.byteOffset) << 3;
            for (int i = 0; i < count; i++) {
                this.words[outIdx + this.offset + i] = this.words[outIdx + this.offset + i]
                        ^ ((x.words[xIdx + x.offset + i] >>> k)
                        | (x.words[xIdx + x.offset + i + 1] << l));
            }
        }
    }

    public void xorAdvance(NdArray a, int count) {
        for (int i = 0; i < count; i++) {
            this.words[this.offset + i] = this.words[this.offset + i] ^ a.words[a.offset + i];
        }
    }

    public void xorAt(NdArray a, int aIdx, int count) {
        for (int i = 0; i < count; i++) {
            this.words[this.offset + i] = this.words[this.offset + i] ^ a.words[aIdx + a.offset + i];
        }
    }

    public void xorMasked(NdArray a, int count, long mask) {
        for (int i = 0; i < count; i++) {
            this.words[this.offset + i] = this.words[this.offset + i] ^ (a.words[a.offset + i] & mask);
        }
    }

    /**
     * Reads one word of a per step, moving a.offset forward by count in total.
     */
    public void xorMaskedAdvance(NdArray a, int count, long mask) {
        for (int i = 0; i < count; i++) {
            this.words[this.offset + i] = this.words[this.offset + i] ^ (a.words[a.offset] & mask);
            a.offset++;
        }
    }

    public void xorThree(int outIdx, NdArray a, int aIdx, NdArray b, int bIdx, int count) {
        for (int i = 0; i < count; i++) {
            this.words[outIdx + this.offset + i] = this.words[outIdx + this.offset + i]
                    ^ a.words[aIdx + a.offset + i] ^ b.words[bIdx + b.offset + i];
        }
    }

    /**
     * Moves this.offset forward by count, while a.offset stays fixed.
     */
    public void xorAppend(NdArray a, int count) {
        int from = a.offset;
        for (int i = 0; i < count; i++) {
            this.words[this.offset] ^= a.words[from + i];
            this.offset++;
        }
    }

    public void swap(NdArray a) {
        long[] tmp = a.words;
        int off = a.offset;
        a.words = this.words;
        a.offset = this.offset;
        this.words = tmp;
        this.offset = off;
    }

    /**
     * Byte i comes from bits 8*(i%8) upward of word i/8. For example, i = 10 reads bits 16..23 of
     * word 1.
     */
    public byte[] toBytes(int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (this.words[this.offset + (i >>> 3)] >>> (8 * (i & 7)));
        }
        return result;
    }

    public void setOffset(int off) {
        this.offset = off;
    }

    public void assign(NdArray other) {
        this.words = other.words;
        this.offset = other.offset;
    }

    public void assignOffset(NdArray other, int skip) {
        this.words = other.words;
        this.offset = other.offset + skip;
    }

    public void copyFrom(int dstIdx, NdArray src, int srcIdx, int count) {
        System.arraycopy(src.words, srcIdx + src.offset, this.words, dstIdx + this.offset, count);
    }

    public void copyPrefix(NdArray src, int count) {
        System.arraycopy(src.words, src.offset, this.words, this.offset, count);
    }

    /**
     * Copies whole 8-byte groups through ByteUtils.readLong, then the 0..7 leftover bytes. Writing
     * stops once the words run out, and the remaining bytes are dropped. For len 11: one full
     * word, then a cleared word holding 3 bytes in bits 0..23.
     */
    public void loadBytes(int index, byte[] data, int off, int len) {
        int i = 0;
        int pos = off;
        while (this.offset + index < this.words.length && i + 8 <= len) {
            this.words[this.offset + index] = ByteUtils.readLong(data, pos);
            pos += 8;
            index++;
            i += 8;
        }
        // Remaining bytes are packed little-endian into one more word.
        if (i < len && this.offset + index < this.words.length) {
            this.words[this.offset + index] = 0L;
            int shift = 0;
            while (shift < 8 && i < len) {
                this.words[this.offset + index] |= ((long) (data[pos] & 255)) << (shift << 3);
                shift++;
                pos++;
                i++;
            }
        }
    }

    public void fillRandom(int index, SecureRandom random, int len) {
        byte[] tmp = new byte[len];
        random.nextBytes(tmp);
        loadBytes(index, tmp, 0, len);
    }

    public long getFirstWord() {
        return this.words[this.offset];
    }

    public long getWord(int idx) {
        return this.words[idx + this.offset];
    }

    public long[] getWords() {
        return this.words;
    }

    /**
     * Each element is stride words ORed together. mask is ORed across elements and result adds
     * mask, not this element's own test. So once one element tests non-zero, every later element
     * adds the same value, all-zero ones included.
     */
    public int countOnes(int stride, int count) {
        long mask = 0L;
        int result = 0;
        int j = this.offset;
        while (count > 0) {
            long value = this.words[j++];
            for (int k = 1; k < stride; k++) {
                value |= this.words[j++];
            }
            mask |= ConstantTime.isNonZero(value);
            result += mask;
            count--;
        }
        return result;
    }

    /**
     * XORs the word-wise ANDs over count pairs. The first pair is read before the loop, so count 0
     * still reads it and returns the same as count 1.
     */
    public long andParity(int idx1, NdArray other, int idx2, int count) {
        int p = idx1 + this.offset;
        int q = idx2 + other.offset;
        long result = this.words[p] & other.words[q];
        for (int i = 1; i < count; i++) {
            result ^= (this.words[p + i] & other.words[q + i]);
        }
        return result;
    }

    public int getOffset() {
        return this.offset;
    }

    public int remaining() {
        return this.words.length - this.offset;
    }

    public void reset() {
        this.offset = 0;
    }

    /**
     * ORs count words from idx so that any set bit counts, then returns isZero of the combined
     * value as an int.
     */
    public int toInt(int idx, int count) {
        long x = getWord(idx);
        for (int i = 1; i < count; i++) {
            x |= getWord(idx + i);
        }
        return (int) ConstantTime.isZero(x);
    }

    /**
     * Returns 1 only when all count words match, and 0 at the first mismatch. A count of 0 returns
     * 1.
     */
    public int equalsWords(NdArray other, int count) {
        int i = 0;
        int j;
        int k;
        for (j = this.offset, k = other.offset; i < count && this.words[j++] == other.words[k++]; i++) {
        }
        if (i < count) {
            return 0;
        }
        return 1;
    }

    public void advance(int i) {
        this.offset += i;
    }

    public void increment() {
        this.offset += 1;
    }

    /**
     * Decrements n while block n passes toInt and n >= cw. toInt is evaluated first, so block n is
     * read even once n < cw. With n 5, cw 3 and blocks 5..3 passing, n goes 5, 4, 3, 2 and stops
     * at 2, one below cw.
     */
    public int shrinkWhileNonZero(int n, int cw, int stride) {
        while (toInt(n * stride, stride) != 0 && n >= cw) {
            n -= 1;
        }
        return n;
    }

    public void setWord(int loc, long val) {
        this.words[loc + this.offset] = val;
    }

    public void setFirst(long val) {
        this.words[this.offset] = val;
    }

    /**
     * Writes a one-valued element: 1 in its first word and 0 in the remaining stride-1 words.
     */
    public void setUnit(int loc, int stride) {
        loc += this.offset;
        this.words[loc++] = 1L;
        for (int i = 1; i < stride; i++) {
            this.words[loc++] = 0L;
        }
    }

    public void andWord(int idx, long val) {
        this.words[idx + this.offset] = val & this.words[idx + this.offset];
    }

    public void andFirst(long val) {
        this.words[this.offset] = val & this.words[this.offset];
    }

    public void clearWord(int idx) {
        this.words[idx + this.offset] = 0L;
    }
}
