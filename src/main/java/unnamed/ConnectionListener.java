/*
 * Callback pair that is told when a connection opens and when it closes.
 */
package unnamed;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
