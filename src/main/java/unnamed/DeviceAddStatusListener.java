package unnamed;

/**
 * Results, success values and integer status codes arrive through separate methods.
 */
public interface DeviceAddStatusListener {
    void onResult(Object obj);

    void onStatus(int i);

    void onSuccess(Object obj);
}
