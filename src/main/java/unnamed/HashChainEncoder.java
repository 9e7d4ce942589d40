/*
 * Builds hash chains: the constructor derives blockCount start values from a seed through
 * SeedGenerator. encode hashes a message with the shared digest and splits the result into
 * blockBits-wide digits plus a checksum of those digits. It then advances chain i by its digit,
 * either through writeBlock or through an inline loop of the same update-and-c steps. computeTag
 * advances every chain by the largest digit value and feeds the concatenated ends to the same
 * digest.
 */
package unnamed;

/**
 * Hash chain encoder: derives one seed per chain and hashes each chain as many
 * times as the digits of a message digest and its checksum give.
 */
public class HashChainEncoder {
    /**
     * Width in bits of each digit; the branches of encode cover widths below 57.
     */
    public int blockBits;
    public int digestLength;
    public int rowCount;
    public int depth;
    public int blockCount;

    public x42 digest;
    public SeedGenerator blockGenerator;
    public byte[][] blocks;

    public HashChainEncoder(byte[] seed, x42 digest, int blockBits) {
        this.blockBits = blockBits;
        this.digest = digest;
        this.blockGenerator = new SeedGenerator(digest);
        this.digestLength = digest.e();
        // Digits needed for the digest's bits, rounded up; for digestLength 32 and blockBits 4
        // that is (256 + 3) / 4 = 64.
        this.rowCount = ((digestLength << 3) + blockBits - 1) / blockBits;
        // Bits needed for the checksum, whose largest value is rowCount << blockBits; with 64 rows
        // of 4 bits, ceilLog2(1025) = 11.
        this.depth = ceilLog2((rowCount << blockBits) + 1);
        // Chains for the message digits plus ceil(depth / blockBits) checksum digits: 64 + (11 +
        // 3) / 4 = 67.
        this.blockCount = (depth + blockBits - 1) / blockBits + rowCount;
        this.blocks = new byte[blockCount][];

        byte[] currentSeed = new byte[digestLength];
        // Copies only the first digestLength bytes, so seed must be at least that long.
        System.arraycopy(seed, 0, currentSeed, 0, digestLength);

        for (int i = 0; i < blockCount; i++) {
            // Each chain's start value comes from one blockGenerator call, made in index order
            // with the same buffer.
            blocks[i] = blockGenerator.nextSeed(currentSeed);
        }
    }

    /**
     * Returns the smallest exp of at least 1 with 2^exp >= val, doubling a long so the bound
     * cannot overflow; any val up to 2 gives 1.
     */
    public int ceilLog2(int val) {
        int exp = 1;
        long i = 2;
        while (i < val) {
            i <<= 1;
            exp++;
        }
        return exp;
    }

    public byte[][] getBlocks() {
        return this.blocks;
    }

    /**
     * Compute the hash tag: compress all block chains into a single digest.
     */
    public byte[] computeTag() {
        byte[] tmpBlock = new byte[blockCount * digestLength];
        int idx = 0;
        int mask = (1 << blockBits) - 1;
        for (int i = 0; i < blockCount; i++) {
            // Every chain is advanced by the maximum digit value, mask steps, and the ends are
            // laid out in chain order before the single update.
            writeBlock(i, mask, tmpBlock, idx);
            idx += digestLength;
        }
        digest.update(tmpBlock, 0, tmpBlock.length);
        byte[] result = new byte[digestLength];
        digest.c(result, 0);
        return result;
    }

    /**
     * Hashes the given value and walks each chain by the resulting digits and their checksum.
     */
    public byte[] encode(byte[] hashVal) {
        byte[] result = new byte[blockCount * digestLength];
        byte[] block = new byte[digestLength];

        digest.update(hashVal, 0, hashVal.length);
        digest.c(block, 0);

        // Widths 1, 2, 4 and 8 split each byte evenly, taking digits from its low bits upward.
        if (8 % blockBits == 0) {
            int bitsPerBlock = 8 / blockBits;
            int mask = (1 << blockBits) - 1;
            int total = 0;

            int idx = 0;
            for (int i = 0; i < digestLength; i++) {
                for (int j = 0; j < bitsPerBlock; j++) {
                    int val = block[i] & mask;
                    total += val;
                    writeBlock(idx, val, result, digestLength * idx);
                    // Shifting the byte in place brings the next digit into its low bits.
                    block[i] >>>= blockBits;
                    idx++;
                }
            }

            // The checksum is the maximum sum minus the actual sum, so raising any message digit
            // lowers it; its digits are then written low first into the remaining chains.
            total = (rowCount << blockBits) - total;
            for (int i = 0; i < depth; i += blockBits) {
                int val = total & mask;
                writeBlock(idx, val, result, digestLength * idx);
                total >>>= blockBits;
                idx++;
            }
        } else if (blockBits < 8) {
            int mask = (1 << blockBits) - 1;
            int offset = 0;
            int total = 0;
            int idx = 0;

            for (int i = 0; i < digestLength / blockBits; i++) {
                long tag = 0;
                for (int j = 0; j < blockBits; j++) {
                    tag ^= ((long) (block[offset] & 0xff)) << (j << 3);
                    offset++;
                }
                for (int j = 0; j < 8; j++) {
                    int val = (int) (tag & mask);
                    total += val;
                    writeBlock(idx, val, result, digestLength * idx);
                    tag >>>= blockBits;
                    idx++;
                }
            }

            // Leftover bytes give fewer digits; with digestLength 32 and blockBits 3, 10 groups
            // yield 80 digits and the last 2 bytes yield 16 bits stepped by 3, so 6 more, 86 in
            // all, matching rowCount.
            if (digestLength % blockBits != 0) {
                int bitsLeft = 8 * (digestLength % blockBits);
                long tag = 0;
                for (int j = 0; j < digestLength % blockBits; j++) {
                    tag ^= ((long) (block[offset] & 0xff)) << (j << 3);
                    offset++;
                }
                for (int j = 0; j < bitsLeft; j += blockBits) {
                    int val = (int) (tag & mask);
                    total += val;
                    writeBlock(idx, val, result, digestLength * idx);
                    tag >>>= blockBits;
                    idx++;
                }
            }

            total = (rowCount << blockBits) - total;
            for (int i = 0; i < depth; i += blockBits) {
                int val = total & mask;
                writeBlock(idx, val, result, digestLength * idx);
                total >>>= blockBits;
                idx++;
            }
        } else if (blockBits < 57) {
            int total = 0;
            int idx = 0;
            int mask = (1 << blockBits) - 1;
            int off = 0;
            int last = (digestLength << 3) - blockBits;
            byte[] buf = new byte[digestLength];
            long tag;

            // Loops while a whole digit still fits; for digestLength 32 and blockBits 10, last is
            // 246, so offsets 0 to 240 give 25 digits.
            while (off <= last) {
                int bo = off >>> 3;
                int bi = off % 8;
                off += blockBits;
                int boEnd = (off + 7) >>> 3;
                int a = 0;
                tag = 0;
                for (int i = bo; i < boEnd; i++) {
                    tag ^= (long) ((block[i] & 0xff) << (a << 3));
                    ++a;
                }
                // Drops the bits before the digit's start within its first byte and keeps
                // blockBits bits.
                tag = (tag >>> bi) & mask;
                total += tag;
                System.arraycopy(blocks[idx], 0, buf, 0, digestLength);
                while (tag > 0) {
                    digest.update(buf, 0, buf.length);
                    digest.c(buf, 0);
                    tag--;
                }
                System.arraycopy(buf, 0, result, idx * digestLength, digestLength);
                ++idx;
            }

            // Remaining bits shorter than a digit form one last digit; in the example off is 250,
            // so byte 31 shifted by 2 gives a 6-bit value, making 26 digits.
            if ((off >>> 3) < digestLength) {
                int bo = off >>> 3;
                int bi = off % 8;
                int a = 0;
                tag = 0;
                for (int i = bo; i < digestLength; i++) {
                    tag ^= (long) ((block[i] & 0xff) << (a << 3));
                    ++a;
                }
                tag = (tag >>> bi) & mask;
                total += tag;
                System.arraycopy(blocks[idx], 0, buf, 0, digestLength);
                while (tag > 0) {
                    digest.update(buf, 0, buf.length);
                    digest.c(buf, 0);
                    tag--;
                }
                System.arraycopy(buf, 0, result, idx * digestLength, digestLength);
                ++idx;
            }

            total = (rowCount << blockBits) - total;
            for (int i = 0; i < depth; i += blockBits) {
                tag = total & mask;
                System.arraycopy(blocks[idx], 0, buf, 0, digestLength);
                while (tag > 0) {
                    digest.update(buf, 0, buf.length);
                    digest.c(buf, 0);
                    tag--;
                }
                System.arraycopy(buf, 0, result, idx * digestLength, digestLength);
                total >>>= blockBits;
                ++idx;
            }
        }
        return result;
    }

    /**
     * Advances chain idx by count steps into dest at off: the first step reads blocks[idx], later
     * ones read dest in place, and a count of 0 or less copies the start value unchanged.
     */
    public final void writeBlock(int idx, int count, byte[] dest, int off) {
        if (count >= 1) {
            digest.update(blocks[idx], 0, digestLength);
            digest.c(dest, off);
            while (--count > 0) {
                digest.update(dest, off, digestLength);
                digest.c(dest, off);
            }
        } else {
            System.arraycopy(blocks[idx], 0, dest, off, digestLength);
        }
    }
}
