/*
 * Holds one int key constant in a nested class, set in a static initializer.
 */
package unnamed;

public final class ViewTagKeys {
    public ViewTagKeys() {
    }

    public static final class PageEventListenerKey {
        public static final int CONSTANT;

        static {
            CONSTANT = 2114586194;
        }
    }
}
