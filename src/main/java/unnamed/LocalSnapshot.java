package unnamed;

/**
 * Marker holding the local variable state.
 */
public final class LocalSnapshot
        extends AbstractTaggedEntry {

    /** {@code non-null;} the local variable state */
    public final DynamicList locals;

    /**
     * Constructs an instance.
     *
     * @param position {@code non-null;} source position
     * @param locals {@code non-null;} the locals state that this represents
     */
    public LocalSnapshot(SourcePosition position, DynamicList locals) {
        super(position);

        if (locals == null) {
            throw new NullPointerException("locals == null");
        }

        this.locals = locals;
    }

    /**
     * Gets the locals contained in this instance.
     *
     * @return {@code non-null;} the locals
     */
    public DynamicList getLocals() {
        return locals;
    }

    /** {@inheritDoc} */
    @Override
    public String toDebugString() {
        return locals.toString();
    }

    /** {@inheritDoc} */
    @Override
    public String toHumanString(boolean isAnnotation) {
        int size = locals.size();
        // Loops over the whole spec capacity, not size(); empty slots are null and skipped.
        int max = locals.specs.length;
        // Capacity estimate only; it does not limit the output.
        StringBuilder sb = new StringBuilder(100 + size * 40);

        sb.append("local-snapshot");

        for (int i = 0; i < max; i++) {
            BlockInfo local = locals.get(i);

            if (local != null) {
                sb.append("\n  ");
                sb.append(LocalStart.describeLocal(local));
            }
        }

        return sb.toString();
    }

    /** {@inheritDoc} */
    @Override
    public ArgContext merge(ElementTransformer visitor) {
        // Returns a new snapshot; this one is left unchanged.
        return new LocalSnapshot(position, visitor.transformList(locals));
    }

    /** {@inheritDoc} */
    @Override
    public ArgContext invalidateLocal(int idx) {
        return new LocalSnapshot(position, locals.withOffset(idx));
    }

    /** {@inheritDoc} */
    @Override
    public ArgContext withStackState(ValueSequence stack) {
        // A snapshot carries no stack, so the stack argument is ignored and the locals are kept as
        // they are.
        return new LocalSnapshot(position, locals);
    }
}
