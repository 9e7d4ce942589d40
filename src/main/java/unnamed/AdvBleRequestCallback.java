package unnamed;

/**
 * Receives the reply to one request sent over the advanced BLE channel: a status code and the
 * reply (an empty one on timeout).
 */
public interface AdvBleRequestCallback {
    void onResponse(int code, BleResponse response);
}
