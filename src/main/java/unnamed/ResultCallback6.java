/*
 * Callback receiving an integer error code, a message and a string response.
 */
package unnamed;

public interface ResultCallback6 {
    void onResult(int errorCode, String message, String response);
}
