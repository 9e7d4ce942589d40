/*
 * Callbacks for a service connection being made and being lost.
 */
package unnamed;

public interface ServiceConnectionListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
