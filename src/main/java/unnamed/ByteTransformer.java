/*
 * Contract for byte-array transforms into an output buffer, with wiping and a status query.
 */
package unnamed;

public interface ByteTransformer {
    int transform(byte[] input, byte[] output, boolean flag);

    void wipe(byte[] data);

    int getStatus();
}
