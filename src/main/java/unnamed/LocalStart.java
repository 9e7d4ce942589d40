package unnamed;

/**
 * 标记局部变量开始的伪指令。
 */
public final class LocalStart extends AbstractTaggedEntry {
    /** {@code non-null;} the local variable information */
    public final BlockInfo local;

    /**
     * Constructs an instance.
     *
     * @param position {@code non-null;} source position
     * @param local {@code non-null;} the local variable information
     */
    public LocalStart(SourcePosition position, BlockInfo local) {
        super(position);

        // Rejecting null here makes a missing local fail at construction rather than later inside
        // describeLocal or argString.
        if (local == null) {
            throw new NullPointerException("local == null");
        }

        this.local = local;
    }

    /**
     * Produces a debugging-oriented human-readable description of
     * a {@link BlockInfo} (local variable).
     *
     * @param local {@code non-null;} the local variable
     * @return {@code non-null;} human-oriented description
     */
    public static String describeLocal(BlockInfo local) {
        // Produces the register string, a space, the local item, a colon and a space, then the
        // human-readable type.
        return BlockInfo.regString(local.reg) + " " +
                local.localItem.toString() + ": " +
                local.type.toHuman();
    }

    /**
     * Gets the local variable information.
     *
     * @return {@code non-null;} the local variable
     */
    public BlockInfo getLocal() {
        return local;
    }

    /** {@inheritDoc} */
    @Override
    public String argString() {
        return local.describe(false);
    }

    /** {@inheritDoc} */
    @Override
    public String listingString0(boolean verbose) {
        // The verbose flag is ignored; the listing always uses the short describeLocal form.
        return "local-start " + describeLocal(local);
    }

    /** {@inheritDoc} */
    @Override
    public LocalStart withMapper(ElementTransformer t) {
        // The mapper may replace the local, but the source position is kept.
        BlockInfo local = t.map(this.local);
        return new LocalStart(this.position, local);
    }

    @Override
    public AbstractTaggedEntry withRegisterOffset(int ra) {
        // Shifts only the local's register by ra; the position stays the same.
        return new LocalStart(position, this.local.withOffset(ra));
    }

    @Override
    public AbstractTaggedEntry withRegisters(ValueSequence registers) {
        return new LocalStart(position, this.local);
    }
}
