/*
 * Adapts Wrapper.isMatch to the Wrapper.Matcher interface; the int constructor ignores its
 * argument.
 */
package unnamed;

public final class CharSequenceMatcher implements Wrapper.Matcher {
    public CharSequenceMatcher() {
    }

    @Override
    public final boolean matches(CharSequence charSequence) {
        return Wrapper.isMatch(charSequence);
    }

    public CharSequenceMatcher(int i) {
    }
}
