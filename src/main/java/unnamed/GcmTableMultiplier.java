/*
 * Transforms 16-byte blocks with a stored 16-byte key by using two lookup tables of 256 entries,
 * each entry a 128-bit value held as two longs. onFirstBytes must run first: it stores the key and
 * builds both tables, and it returns early when the same key arrives again. onSecondBytes then
 * rewrites a block in place, looking up two bytes per step and folding each 16-bit shift back into
 * the accumulator.
 */
package unnamed;

import java.lang.reflect.Array;

public class GcmTableMultiplier implements ByteArrayCallback {
    public byte[] hashSubKey;
    public long[][][] tables;

    @Override
    public void onFirstBytes(byte[] key) {
        if (this.tables == null) {
            // The layout is [2][256][2]: table 0 is indexed by the even-position bytes of a block,
            // table 1 by the odd ones, and each entry holds a high and a low long.
            this.tables = (long[][][]) Array.newInstance(Long.TYPE, 2, 256, 2);
        } else if (GcmFieldMath.areEqual(this.hashSubKey, key) != 0) {
            // tables are already built for this key
            return;
        }
        // The key is kept in a new 16-byte array, and later calls compare against it to decide
        // whether a rebuild is needed.
        byte[] keyCopy = new byte[16];
        this.hashSubKey = keyCopy;
        GcmFieldMath.copy(key, keyCopy);
        for (int tableIndex = 0; tableIndex < 2; tableIndex++) {
            long[][] allTables = null;
            long[][][] tables = this.tables;
            long[][] table = tables[tableIndex];
            if (tableIndex == 0) {
                GcmFieldMath.toLongs(this.hashSubKey, table[1]);
                long[] first = table[1];
                GcmFieldMath.prepareFirst(first, first);
            } else {
                // Entry 1 of table 1 is derived from entry 1 of table 0; the rest of each table is
                // filled from its own entry 1.
                GcmFieldMath.stepTable(tables[tableIndex - 1][1], table[1]);
            }
            // Each even entry comes from the entry at half its index, and the odd entry after it
            // is that even entry XORed with entry 1. For example, entry 6 comes from entry 3, and
            // entry 7 is entry 6 XOR entry 1. Entry 0 is never written, so it stays all zeros.
            for (int entry = 2; entry < 256; entry += 2) {
                GcmFieldMath.deriveFromHalf(table[entry >> 1], table[entry]);
                GcmFieldMath.xor(table[entry], table[1], table[entry + 1]);
            }
        }
    }

    @Override
    public void onSecondBytes(byte[] block) {
        long[][][] tables = this.tables;
        long[][] firstTable = tables[0];
        long[][] secondTable = tables[1];
        // Processing starts with bytes 14 and 15 and works down in pairs to bytes 0 and 1.
        long[] firstEntry = firstTable[block[14] & 255];
        long[] secondEntry = secondTable[block[15] & 255];
        long high = firstEntry[0] ^ secondEntry[0];
        long low = secondEntry[1] ^ firstEntry[1];
        for (int i = 12; i >= 0; i -= 2) {
            long[] evenEntry = firstTable[block[i] & 255];
            long[] oddEntry = secondTable[block[i + 1] & 255];
            // Each step shifts the 128-bit accumulator right by 16 bits. The 16 bits that fall off
            // the low word are folded into the high word through shifts by 0, 1, 2 and 7.
            long carry = low << 48;
            low = evenEntry[1] ^ oddEntry[1] ^ ((low >>> 16) ^ (high << 48));
            high = (high >>> 16) ^ (evenEntry[0] ^ oddEntry[0]) ^ carry ^ (carry >>> 1) ^ (carry >>> 2) ^ (carry >>> 7);
        }
        // The result overwrites the input block, with the high word at offset 0 and the low word
        // at offset 8.
        LengthEncoder.writeLong(high, block, 0);
        LengthEncoder.writeLong(low, block, 8);
    }
}
