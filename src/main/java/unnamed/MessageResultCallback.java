/*
 * Callback interface that receives an integer error code, a message string and a response string.
 */
package unnamed;

public interface MessageResultCallback {
    void onResult(int errorCode, String message, String response);
}
