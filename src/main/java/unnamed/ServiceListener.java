/*
 * Callback that receives a service's name and index when they change.
 */
package unnamed;

public abstract class ServiceListener {
    public abstract void onServiceChanged(String serviceName, int serviceIndex);
}
