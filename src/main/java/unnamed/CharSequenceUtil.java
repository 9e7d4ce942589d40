package unnamed;

public final class CharSequenceUtil {
    /**
     * Checks both charSequence and function1 before reading the length; function1 is never called.
     */
    public static int checkedLength(CharSequence charSequence, String str, Function1 function1, String str2) {
        Preconditions3.checkNotNull(charSequence, str);
        Preconditions3.checkNotNull(function1, str2);
        return charSequence.length();
    }
}
