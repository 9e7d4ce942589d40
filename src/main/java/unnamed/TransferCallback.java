/*
 * Callback interface for a transfer's start, progress, finish, error and result.
 */
package unnamed;

public interface TransferCallback {
    void onStart();
    void onProgress(int progress);
    void onFinish();
    void onError(Throwable e);
    void onResult(NamedValue result);
}
