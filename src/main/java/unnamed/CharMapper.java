/*
 * Reads the character at index i, boxes it, and returns the function's result.
 */
package unnamed;

public final class CharMapper {
    public static Object mapChar(CharSequence charSequence, int i, CharFunction function) {
        return function.invoke(Character.valueOf(charSequence.charAt(i)));
    }

}
