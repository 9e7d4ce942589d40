/*
 * Reads unsigned 16-bit values from a short array, one element per read. It builds ints and longs
 * from consecutive elements, with the first element as the lowest bits.
 */
package unnamed;

import java.io.EOFException;

public final class ShortArrayDataInput extends unnamed.BaseDataInput implements unnamed.DataInput2 {
    public final short[] data;

    public ShortArrayDataInput(short[] sArr) {
        if (sArr != null) {
            this.data = sArr;
            return;
        }
        throw new NullPointerException("array == null");
    }

    @Override // unnamed.BaseDataInput
    public boolean hasRemaining() {
        return this.position < this.data.length;
    }

    @Override // unnamed.BaseDataInput, unnamed.DataInput2
    public int read() throws EOFException {
        try {
            short[] sArr = this.data;
            int i = this.position;
            int i2 = sArr[i];
            advance(1);
            // Masking with 65535 maps negative shorts into 0..65535. Reading past the end becomes
            // EOFException, and position is not advanced in that case.
            return i2 & 65535;
        } catch (ArrayIndexOutOfBoundsException unused) {
            throw new EOFException();
        }
    }

    @Override // unnamed.BaseDataInput, unnamed.DataInput2
    public int readInt() throws EOFException {
        // Low half first: elements 0x1234 then 0x5678 give 0x56781234.
        return read() | (read() << 16);
    }

    @Override // unnamed.BaseDataInput, unnamed.DataInput2
    public long readLong() throws EOFException {
        return ((long) read()) | (((long) read()) << 16) | (((long) read()) << 32) | (((long) read()) << 48);
    }
}
