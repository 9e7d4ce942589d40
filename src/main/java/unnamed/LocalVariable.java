package unnamed;

/**
 * A register of a method being built by MethodBuilder: its index and type.
 */
public final class LocalVariable {
    public final int index;

    public final TypeDescriptor<?> type;

    public LocalVariable(int index, TypeDescriptor<?> type) {
        this.index = index;
        this.type = type;
    }

    @Override
    public String toString() {
        return "v" + index;
    }
}
