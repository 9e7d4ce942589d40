/*
 * Base FlagProvider whose three flag queries always answer defined, not compact and not empty;
 * subclasses keep these fixed answers unless they override them.
 */
package unnamed;

public abstract class AbstractFlags implements FlagProvider {
    public static final long VERSION = 3L;

    public AbstractFlags() {
    }

    @Override
    public boolean isDefined() {
        return true;
    }

    @Override
    public boolean isCompact() {
        return false;
    }

    @Override
    public boolean isEmptyValue() {
        return false;
    }

    public AbstractFlags(int i) {
    }
}
