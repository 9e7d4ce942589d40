/*
 * Single-method callback that receives one text message per call.
 */
package unnamed;

public interface StringCallback {
    void onMessage(String message);
}
