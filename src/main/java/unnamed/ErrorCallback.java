/*
 * Callback that reports an error code and message for a session handle.
 */
package unnamed;

public interface ErrorCallback {
    void onError(SessionHandle handle, int errorCode, String errorString);
}
