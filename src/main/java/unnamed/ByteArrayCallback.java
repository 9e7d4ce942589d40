/*
 * Callback that receives two separate byte arrays, one through each method.
 */
package unnamed;

public interface ByteArrayCallback {
    void onSecondBytes(byte[] data2);

    void onFirstBytes(byte[] data1);
}
