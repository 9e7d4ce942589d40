/*
 * Computes an 8-bit checksum bit by bit, lowest bit first, starting from 255 with no final
 * inversion.
 */
package unnamed;

public final class Crc8Util {
    public static final int VERSION = 1;

    public static int crc8(byte[] buffer) {
        int crc = 255;
        // A null or empty buffer returns the start value 255.
        if (buffer != null) {
            for (byte b : buffer) {
                crc ^= b & 0xff;
                for (int i = 0; i < 8; i++) {
                    int temp = crc & 1;
                    crc >>= 1;
                    if (temp != 0) {
                        crc ^= 184;
                    }
                }
            }
        }
        return crc;
    }

    /**
     * Covers indexes from start up to end, exclusive, with no null check. The cast to byte makes
     * results above 127 negative.
     */
    public static byte crc8Range(byte[] buffer, int start, int end) {
        int crc = 255;
        for (int i = start; i < end; i++) {
            crc ^= buffer[i] & 0xff;
            for (int j = 0; j < 8; j++) {
                int temp = crc & 1;
                crc >>= 1;
                if (temp != 0) {
                    crc ^= 184;
                }
            }
        }
        return (byte) (crc & 0xff);
    }
}
