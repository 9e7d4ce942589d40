/*
 * Callback that receives a single text message through `onMessage`.
 */
package unnamed;

public interface TextListener {
    void onMessage(String message);
}
