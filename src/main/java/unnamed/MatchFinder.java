/*
 * Keeps three hash-head tables that map a hash of the next 2, 3 and 4 input bytes to the latest
 * position where that hash was seen, so earlier matches can be found. computeHashes must run for
 * the current position before getHead2, getHead3 and getHead4 read candidate positions, and update
 * then stores the new position. normalize rebases stored positions by an offset, and save hands
 * all three tables back to the allocator.
 */
package unnamed;

public final class MatchFinder extends CrcHashBase {

    /**
     * The 2-byte and 3-byte tables have fixed sizes of 1024 and 65536; each mask is the size minus
     * one and keeps a hash inside its table.
     */
    public static final int HASH2_SIZE = 1 << 10;
    public static final int HASH2_MASK = HASH2_SIZE - 1;
    public static final int HASH3_SIZE = 1 << 16;
    public static final int HASH3_MASK = HASH3_SIZE - 1;

    public final int[] hash2Table;
    public final int[] hash3Table;
    public final int[] hash4Table;
    public final int hash4Mask;
    public final int hash4Size;
    public int hash2;
    public int hash3;
    public int hash4;

    public MatchFinder(int extraSize, BufferAllocator bufferAllocator) {
        super(0);
        hash2Table = bufferAllocator.allocateInts(HASH2_SIZE, true);
        hash3Table = bufferAllocator.allocateInts(HASH3_SIZE, true);

        // The 4-byte table size comes from extraSize, and its mask is that size minus one.
        int hashSizeFor = hashSizeFor(extraSize);
        hash4Size = hashSizeFor;
        hash4Table = bufferAllocator.allocateInts(hashSizeFor, true);
        hash4Mask = hashSizeFor - 1;
        hash2 = 0;
        hash3 = 0;
        hash4 = 0;
    }

    /**
     * Spreads the high bits of size-1 downward, halves the result, ORs in 0xFFFF and adds one.
     * Size 1048576 gives 524288, size 131073 gives 131072, and any size up to 131072 gives the
     * 65536 floor.
     */
    public static int hashSizeFor(int size) {
        int bits = size - 1;
        int spread2 = bits | (bits >>> 1);
        int spread4 = spread2 | (spread2 >>> 2);
        int spread8 = spread4 | (spread4 >>> 4);
        int hashSize = ((spread8 | (spread8 >>> 8)) >>> 1) | 0xFFFF;
        // Very large requests are halved once more.
        if (hashSize > 16777216) {
            hashSize >>>= 1;
        }
        return hashSize + 1;
    }

    public static int getMemoryUsage(int size) {
        // Adds the int counts of all three tables and divides by 256, which converts 4-byte ints
        // to KiB, then adds 4.
        return ((hashSizeFor(size) + (HASH2_SIZE + HASH3_SIZE)) / 256) + 4;
    }

    /**
     * Reads buf[off] through buf[off+3], so four bytes must remain. hash2 mixes the first two
     * bytes, hash3 adds the third, and hash4 adds the fourth through the CRC table; each is masked
     * to its own table.
     */
    public void computeHashes(byte[] buf, int off) {
        int[] table = CrcHashBase.crcTable;
        int temp = (buf[off + 1] & 255) ^ table[buf[off] & 255];
        hash2 = temp & HASH2_MASK;
        int mixed = temp ^ ((buf[off + 2] & 255) << 8);
        hash3 = HASH3_MASK & mixed;
        hash4 = (mixed ^ (table[buf[off + 3] & 255] << 5)) & hash4Mask;
    }

    public int getHead2() {
        return hash2Table[hash2];
    }

    public int getHead3() {
        return hash3Table[hash3];
    }

    public int getHead4() {
        return hash4Table[hash4];
    }

    public void normalize(int offset) {
        // All three tables go through MatchWindow.normalize with the same offset, each over its
        // full size.
        MatchWindow.normalize(hash2Table, HASH2_SIZE, offset);
        MatchWindow.normalize(hash3Table, HASH3_SIZE, offset);
        MatchWindow.normalize(hash4Table, hash4Size, offset);
    }

    public void save(BufferAllocator bufferAllocator) {
        bufferAllocator.recycleInts(hash4Table);
        bufferAllocator.recycleInts(hash3Table);
        bufferAllocator.recycleInts(hash2Table);
    }

    /**
     * Stores pos under the current hashes. Read the heads before calling this, because afterwards
     * they return pos itself.
     */
    public void update(int pos) {
        hash2Table[hash2] = pos;
        hash3Table[hash3] = pos;
        hash4Table[hash4] = pos;
    }
}
