/*
 * Opcode format for items without operands. isCompatible accepts only a ClonePointView with an
 * empty operand array. writeTo emits encodeUnit(arg, 0) as one short, which matches codeSize 1. No
 * argument or comment text is added. Both constructors pass 0 to the superclass.
 */
package unnamed;

public final class ShortSerializer extends AbstractOpcode {
    /**
     * the shared instance of this class
     */
    public static final AbstractOpcode SHORT_INSTANCE =
            new ShortSerializer(0);

    public ShortSerializer() {
        super(0);
    }

    @Override
    public void writeTo(AnnotatedOutput out, BatchItem arg) {
        out.writeShort(encodeUnit(arg, 0));
    }

    @Override
    public String argString(BatchItem arg) {
        return "";
    }

    @Override
    public String commentString(BatchItem arg, boolean verbose) {
        return "";
    }

    @Override
    public int codeSize() {
        return 1;
    }

    @Override
    public boolean isCompatible(BatchItem arg) {
        return (arg instanceof ClonePointView) &&
                (arg.getOperands().values.length == 0);
    }

    public ShortSerializer(int ignored) {
        super(0);
    }

}
