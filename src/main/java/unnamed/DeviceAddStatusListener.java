/*
 * Callback receiving a result object, an integer status code, or a success value.
 */
package unnamed;

public interface DeviceAddStatusListener {
    void onResult(Object result);

    void onStatus(int statusCode);

    void onSuccess(Object value);
}
