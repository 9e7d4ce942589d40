package unnamed;

/**
 * Utility methods for bytes operations.
 *
 */
public class ByteUtils {

    public ByteUtils() {
    }

    /**
     *  Reads the next four bytes as an int in little endian format.
     *
     * @param buffer byte array to read
     * @return The next four bytes as a littleendian int.
     */
    public int readLittleEndianInt(byte[] buffer) {

        // Always reads indexes 0 to 3; the & 0xff stops sign extension of negative bytes. Bytes
        // {0x01, 0x02, 0, 0} give 513.
        return (buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8) | ((buffer[2] & 0xff) << 16)
                | ((buffer[3] & 0xff) << 24);
    }

    /**
     *  Reads  four bytes as an int in little endian format at the given offset.
     *
     * @param buffer byte array to read
     * @param offset position at which the read attempt will take place.
     * @return The four bytes as a littleendian int.
     */
    public int readLittleEndianIntAt(byte[] buffer, int offset) {

        // Needs offset + 3 inside the array, else ArrayIndexOutOfBoundsException.
        return (buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8) | ((buffer[offset + 2] & 0xff) << 16)
                | ((buffer[offset + 3] & 0xff) << 24);
    }

    /**
     * concatenate info bytes
     *
     * @param byteArray 2-Dim bytes array
     * @return concatenated result
     */
    public byte[] concatBytes(byte[][] byteArray) {
        // Sizes the result from the first row, so every row must share its length; an empty outer
        // array throws.
        byte[] newByteArray = new byte[byteArray.length * byteArray[0].length];

        int pos = 0;
        for (int i = 0; i < byteArray.length; i++) {
            System.arraycopy(byteArray[i], 0, newByteArray, pos, byteArray[i].length);
            pos += byteArray[i].length;
        }

        return newByteArray;
    }

    /**
     * calculate log2(x) result rounds up, at least 1
     *
     * @param num log arg
     * @return result of log2
     */
    public int log2Ceil(final int num) {
        // Starts at 1, so any num up to 2 gives 1; num 5 gives 3, and num 8 also gives 3.
        int log = 1;
        long n = 2;
        while (n < num) {
            log++;
            n=n<<1;
        }
        return log;
    }

    /**
     * Change the input integer to byte arrays in little endian
     *
     * @param num the integer to be converted to byte arrays
     * @return byte arrays converted from the number in little endian
     */
    public byte[] intToLittleEndianBytes(int num) {

        byte[] byteArray = new byte[4];
        // Inverse of readLittleEndianInt: 513 becomes {1, 2, 0, 0}; -1 becomes four bytes of 0xff.
        byteArray[0] = (byte) (num & 0xff);
        byteArray[1] = (byte) ((num >> 8) & 0xff);
        byteArray[2] = (byte) ((num >> 16) & 0xff);
        byteArray[3] = (byte) ((num >> 24) & 0xff);

        return byteArray;
    }

    public boolean isPowerOfTwo(int x) {
        // Zero and negative inputs leave factor at 1 and return false; 1 returns true.
        long factor = 1;
        while (factor < x) {
            factor=factor<<1;
        }
        return x == factor;
    }

    /**
     * Print out byte array
     * @param info additional info to proceed the byte array
     * @param byteArray the byte array to be printed
     */
    public void printBytes(final String info, final byte[] byteArray) {
        System.out.println(info);
        int i = 0;
        for (byte aByteArray : byteArray) {
            System.out.println(i + "; " + aByteArray);
            i++;
        }
    }

    /**
     * Print out 2-dim byte arrays
     * @param info additional info to proceed the byte array
     * @param byteArray the 2-dim byte array to be printed
     */
    public void printBytes2D(final String info, final byte[][] byteArray) {
        System.out.println(info);
        int i = 0;
        for (byte[] row : byteArray) {
            // Uses the first row's length for every row; the counter keeps running across rows.
            for (int j = 0; j < byteArray[0].length; j++) {
                System.out.println(i + "; " + row[j]);
                i++;
            }
        }
    }

    public ByteUtils(int ignored) {
    }
}
