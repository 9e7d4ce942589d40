/*
 * Owns one ResourceManager, exposes it as a ManagerInterface, and releases it on shutdown.
 */
package unnamed;

public class ManagerHolder {
    public ResourceManager manager = new ResourceManager();

    public void shutdown() {
        this.manager.release();
    }

    public ManagerInterface getManager() {
        return this.manager;
    }
}
