package unnamed;

/**
 * Both outcomes receive an int code and an untyped result object.
 */
public interface MessengerResultCallback {
    /**
     * Called when the operation fails.
     *
     * @param errorCode error code
     * @param result object
     */
    void onFailure(int errorCode, Object result);

    /**
     * Called when the operation succeeds.
     *
     * @param errorCode result code
     * @param result object
     */
    void onSuccess(int errorCode, Object result);
}
