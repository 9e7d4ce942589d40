/*
 * Holds one integer constant, assigned once in a static initializer.
 */
package unnamed;

/**
 * ConstantHolder.
 */
public final class ConstantHolder {
    public static final class IdConstant {
        public static final int CODE;

        static {
            CODE = 2114586196;
        }
    }
}
