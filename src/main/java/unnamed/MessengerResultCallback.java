package unnamed;

/**
 * Both outcomes receive an int code and an untyped result object.
 */
public interface MessengerResultCallback {
    /**
     * Called when the operation fails.
     *
     * @param errorCode error code
     * @param obj object
     */
    void onFailure(int errorCode, Object obj);

    /**
     * Called when the operation succeeds.
     *
     * @param errorCode result code
     * @param obj object
     */
    void onSuccess(int errorCode, Object obj);
}
