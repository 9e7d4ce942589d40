/*
 * Generic callback that reports either data on success or an int status code on failure.
 */
package unnamed;

public interface SuccessFailureCallback<T> {
    void onFailed(int failureStatusCode);

    void onSuccess(T data);
}
