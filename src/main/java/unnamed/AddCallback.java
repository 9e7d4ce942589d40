package unnamed;

/**
 * Progress of adding or configuring one device: status changes, then success or failure, each
 * with the step's payload.
 */
public interface AddCallback {
    void onStatusChanged(int status);

    void onSuccess(Object payload);

    void onFailure(Object payload);

    /**
     * Status letter of a Wi-Fi AP scan tick (for example "H" or "J"); only scan listeners use it.
     */
    default void onScanResult(String status) {
    }
}
