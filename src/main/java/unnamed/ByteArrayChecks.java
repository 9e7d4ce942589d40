/*
 * Treats a null byte array and a zero-length one alike as empty.
 */
package unnamed;

public class ByteArrayChecks {
    public static boolean isNullOrEmpty(byte[] byteArray) {
        return byteArray == null || byteArray.length == 0;
    }
}
