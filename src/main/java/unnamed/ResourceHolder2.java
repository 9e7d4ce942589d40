/*
 * Holds a single fixed integer constant, ID, inside a nested class.
 */
package unnamed;

public final class ResourceHolder2 {
    public static final class IdHolder {
        public static final int ID = 2115043424;
    }
}
