/*
 * Receives either a RegisterEntity on success or a Throwable on failure.
 */
package unnamed;

public interface RegisterEntityCallback {
    void onError(Throwable throwable);

    void onSuccess(RegisterEntity data);
}
