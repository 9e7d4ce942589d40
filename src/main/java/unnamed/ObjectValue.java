package unnamed;

/**
 * A reference to a field or method: the declaring class, the member's name and descriptor, and a
 * kind number given by the caller (0 for a plain reference).
 */
public final class ObjectValue {
    public final ConditionalJump definingClass;

    public final NameAndType nameAndType;

    public final int kind;

    public ObjectValue(ConditionalJump definingClass, NameAndType nameAndType, int kind) {
        if (definingClass == null || nameAndType == null) {
            throw new NullPointerException();
        }
        this.definingClass = definingClass;
        this.nameAndType = nameAndType;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return definingClass + "." + nameAndType;
    }
}
