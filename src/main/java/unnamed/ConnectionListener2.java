/*
 * Callback pair told when a connection is made and when it is lost.
 */
package unnamed;

public interface ConnectionListener2 {
    void onConnect();

    void onDisconnect();
}
