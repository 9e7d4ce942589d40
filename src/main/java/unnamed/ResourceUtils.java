/*
 * Releases five resources one after another, in argument order, by passing each to Types.release.
 */
package unnamed;

public final class ResourceUtils {
    public static void closeAll(ManagedResource resource, ManagedResource resource2, ManagedResource resource3, ManagedResource resource4, ManagedResource resource5) {
        Types.release(resource);
        Types.release(resource2);
        Types.release(resource3);
        Types.release(resource4);
        Types.release(resource5);
    }
}
