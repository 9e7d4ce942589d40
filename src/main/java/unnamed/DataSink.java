/*
 * Receives named byte payloads, either whole or at a numbered position.
 */
package unnamed;

public interface DataSink {
    void onPayload(String key, byte[] value);

    void onIndexedPayload(String key, int index, byte[] value);
}
