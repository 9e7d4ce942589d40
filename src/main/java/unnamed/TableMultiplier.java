/*
 * Multiplies 16-byte blocks by a 16-byte key using precomputed tables built with GcmMath's field
 * helpers. onFirstBytes fills a 16×256 table of two-long values, one row per byte position and one
 * entry per byte value. onSecondBytes then replaces a block with the XOR of the sixteen entries
 * selected by its bytes. onFirstBytes must run first, and it rebuilds the table only when the key
 * changes.
 */
package unnamed;

public class TableMultiplier implements ByteArrayCallback {
    public byte[] hashKey;
    public long[][][] table;

    @Override
    public void onFirstBytes(byte[] key) {
        // The table is allocated once and reused. A nonzero areEqual result means the key matches
        // the cached one, so the rebuild is skipped.
        if (this.table == null) {
            this.table = new long[16][256][2];
        } else if (GcmMath.areEqual(this.hashKey, key) != 0) {
            return;
        }
        // Keeps a private 16-byte copy of the key to compare against the next call's key.
        this.hashKey = new byte[16];
        GcmMath.copy(key, this.hashKey);
        for (int i = 0; i < 16; ++i) {
            long[][] row = this.table[i];
            // Row 0 seeds entry 1 from the key multiplied by P7. Each later row's entry 1 is the
            // previous row's entry 1 multiplied by P8, moving one byte position along.
            if (i == 0) {
                GcmMath.asLongs(this.hashKey, row[1]);
                GcmMath.multiplyP7(row[1], row[1]);
            } else {
                GcmMath.multiplyP8(this.table[i - 1][1], row[1]);
            }
            // Even j comes from row[j >> 1] divided by x, odd j + 1 from row[j] XOR row[1]; e.g.
            // row[5] = row[4] ^ row[1]. Row 0 stays zero.
            int j = 2;
            while (j < 256) {
                GcmMath.divideP(row[j >> 1], row[j]);
                GcmMath.xor(row[j], row[1], row[j + 1]);
                j += 2;
            }
        }
    }

    @Override
    public void onSecondBytes(byte[] block) {
        // Each block byte, read unsigned, picks one entry in its own row. XORing the sixteen first
        // longs gives the low half of the result; the next line does the same for the second
        // longs.
        long low = this.table[0][block[0] & 0xFF][0] ^ this.table[1][block[1] & 0xFF][0] ^ this.table[2][block[2] & 0xFF][0] ^ this.table[3][block[3] & 0xFF][0] ^ this.table[4][block[4] & 0xFF][0] ^ this.table[5][block[5] & 0xFF][0] ^ this.table[6][block[6] & 0xFF][0] ^ this.table[7][block[7] & 0xFF][0] ^ this.table[8][block[8] & 0xFF][0] ^ this.table[9][block[9] & 0xFF][0] ^ this.table[10][block[10] & 0xFF][0] ^ this.table[11][block[11] & 0xFF][0] ^ this.table[12][block[12] & 0xFF][0] ^ this.table[13][block[13] & 0xFF][0] ^ this.table[14][block[14] & 0xFF][0] ^ this.table[15][block[15] & 0xFF][0];
        long high = this.table[0][block[0] & 0xFF][1] ^ this.table[1][block[1] & 0xFF][1] ^ this.table[2][block[2] & 0xFF][1] ^ this.table[3][block[3] & 0xFF][1] ^ this.table[4][block[4] & 0xFF][1] ^ this.table[5][block[5] & 0xFF][1] ^ this.table[6][block[6] & 0xFF][1] ^ this.table[7][block[7] & 0xFF][1] ^ this.table[8][block[8] & 0xFF][1] ^ this.table[9][block[9] & 0xFF][1] ^ this.table[10][block[10] & 0xFF][1] ^ this.table[11][block[11] & 0xFF][1] ^ this.table[12][block[12] & 0xFF][1] ^ this.table[13][block[13] & 0xFF][1] ^ this.table[14][block[14] & 0xFF][1] ^ this.table[15][block[15] & 0xFF][1];
        // The result overwrites the input block in place, with the first long in bytes 0–7 and the
        // second in bytes 8–15. The block must therefore be at least 16 bytes.
        LengthEncoder.encodeLong(low, block, 0);
        LengthEncoder.encodeLong(high, block, 8);
    }
}
