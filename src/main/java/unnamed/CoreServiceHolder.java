/*
 * Static shortcut returning the CoreService supplied by ServiceLocator.
 */
package unnamed;

public abstract class CoreServiceHolder {
    public static CoreService getCoreService() {
        return ServiceLocator.getCoreService();
    }
}
