/*
 * Reads and writes a Polynomial's coefficient array in a fixed three-byte-per-pair layout. pack
 * reduces each coefficient modulo the parameter modulus first, and unpack sets the last
 * coefficient to zero after decoding.
 */
package unnamed;

/* Packs two 12-bit coefficients into every three bytes. */
public class Packed12Codec extends Polynomial {
    public Packed12Codec(AbstractGroupParams abstractGroupParams) {
        super((CipherParameters2) abstractGroupParams);
    }

    @Override
    public void unpack(byte[] data) {
        for (int i = 0; i < this.params.packedCount() / 2; i++) {
            short[] coeffs = this.coefficients;
            int pairIndex = i * 2;
            int byteIndex = i * 3;
            // The first coefficient takes byte 0 as its low 8 bits and the low nibble of byte 1 as
            // bits 8 to 11. The second takes the high nibble of byte 1 as its low 4 bits and byte
            // 2 as bits 4 to 11. For example, bytes 0x34 0x12 0xAB give 0x234 and 0xAB1.
            coeffs[pairIndex] = (short) (((short) (data[byteIndex] & 255)) | (((short) ((data[byteIndex + 1] & 255) & 15)) << 8));
            coeffs[pairIndex + 1] = (short) (((((short) (data[byteIndex + 2] & 255)) & 255) << 4) | ((data[byteIndex + 1] & 255) >>> 4));
        }
        // The last coefficient is zeroed whatever the input held.
        this.coefficients[this.params.coefficientCount() - 1] = 0;
    }

    @Override
    public byte[] pack(int length) {
        // length comes from the caller and must be at least 3 * (packedCount / 2), otherwise the
        // loop throws ArrayIndexOutOfBoundsException. An odd packedCount leaves its last
        // coefficient unwritten because of the integer division.
        byte[] data = new byte[length];
        int modulus = this.params.modulus();
        for (int i = 0; i < this.params.packedCount() / 2; i++) {
            int byteIndex = i * 3;
            short[] coeffs = this.coefficients;
            int pairIndex = i * 2;
            // Coefficients are read as unsigned 16-bit values before the modulo, so a negative
            // short such as -1 is treated as 65535.
            data[byteIndex] = (byte) (((coeffs[pairIndex] & 65535) % modulus) & 255);
            int highBits = ((coeffs[pairIndex] & 65535) % modulus) >>> 8;
            data[byteIndex + 1] = (byte) (((((coeffs[pairIndex + 1] & 65535) % modulus) & 15) << 4) | highBits);
            data[byteIndex + 2] = (byte) (((coeffs[pairIndex + 1] & 65535) % modulus) >>> 4);
        }
        return data;
    }

    public Packed12Codec(CipherParameters2 cipherParameters2) {
        super(cipherParameters2);
    }
}
