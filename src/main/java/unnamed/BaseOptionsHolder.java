/*
 * Abstract OptionsProvider that gives default answers: the first option is off, and the second and
 * third are on. Subclasses override any answer they need to change.
 */
package unnamed;

public abstract class BaseOptionsHolder implements OptionsProvider {
    public static final long DEFAULT_FLAGS = 33;

    @Override // unnamed.OptionsProvider
    public boolean isFirstOptionEnabled() {
        return false;
    }

    @Override // unnamed.OptionsProvider
    public boolean isSecondOptionEnabled() {
        return true;
    }

    @Override // unnamed.OptionsProvider
    public boolean isThirdOptionEnabled() {
        return true;
    }

    public BaseOptionsHolder() {
    }
}
