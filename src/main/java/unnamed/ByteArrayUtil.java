/*
 * Returns a clone of a byte array, or an empty array for null.
 */
package unnamed;

public final class ByteArrayUtil {
    public static byte[] copyBytes(byte[] bytes) {
        if (bytes == null) {
            return new byte[0];
        }
        return bytes.clone();
    }
}
