package unnamed;

/**
 * Result of a background request task: the response text, or an error code with its reason.
 */
public interface TaskCallback {
    void onSuccess(String response);

    void onFailure(int errorCode, String errorReason);
}
