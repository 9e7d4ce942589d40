/*
 * Holds one integer constant, set in a nested class's static initializer.
 */
package unnamed;

public final class ConstantsHolder2 {
    public ConstantsHolder2() {
    }

    public static final class Constants2 {
        public static final int CONSTANT;

        static {
            CONSTANT = 2114586194;
        }
    }
}
