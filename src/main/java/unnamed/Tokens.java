/*
 * Holds one int in a nested class. It is set in a static block, so it is not inlined as a
 * constant.
 */
package unnamed;

public final class Tokens {

    public Tokens() {
    }

    public static final class Signature2 {
        public static final int VALUE;

        static {
            VALUE = 2115043419;
        }
    }
}
