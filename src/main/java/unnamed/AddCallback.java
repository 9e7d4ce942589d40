package unnamed;

/**
 * Progress of adding or configuring one device: status changes, then success or failure, each
 * with the step's payload.
 */
public interface AddCallback {
    void onStatusChanged(int status);

    void onSuccess(Object obj);

    void onFailure(Object obj);
}
