/*
 * Describes an instruction format that takes exactly two registers, each of which must fit in a
 * nibble. isCompatible decides whether an instruction can use the format, compatibleRegs reports
 * per register whether it fits, argString renders the pair as text, and writeTo emits an opcode
 * unit followed by the two register numbers, three values in all, matching codeSize.
 */
package unnamed;

import java.util.BitSet;

/**
 * Instruction format with two register operands that each fit in a nibble.
 */
public final class TwoOperandComparison extends ArgType {
    public static final ArgType INSTANCE = new TwoOperandComparison(0);

    public TwoOperandComparison() {
        super(0);
    }

    public TwoOperandComparison(int unused) {
        super(0);
    }

    /** {@inheritDoc} */
    @Override
    public int codeSize() {
        // Matches the three values writeTo emits: the opcode unit and the two register numbers.
        return 3;
    }

    /** {@inheritDoc} */
    @Override
    public BitSet compatibleRegs(ArgContext context) {
        ArgArray args = context.getRegisters();
        BitSet result = new BitSet(2);
        // Bit 0 reflects the first register and bit 1 the second; if only the first fits in a
        // nibble, the result has bit 0 alone.
        result.set(0, ArgType.fitsInNibble(((BlockInfo) args.get(0)).reg));
        result.set(1, ArgType.fitsInNibble(((BlockInfo) args.get(1)).reg));
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public String argString(ArgContext context) {
        ArgArray args = context.getRegisters();
        return BlockInfo.regString(((BlockInfo) args.get(0)).reg) + ", "
                + BlockInfo.regString(((BlockInfo) args.get(1)).reg);
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(BinaryWriter2 out, ArgContext context) {
        ArgArray args = context.getRegisters();
        // The register numbers are narrowed to short before writing; isCompatible is what limits
        // them to nibble size.
        write(out,
                opcodeUnit(context, 0),
                (short) ((BlockInfo) args.get(0)).reg,
                (short) ((BlockInfo) args.get(1)).reg);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCompatible(ArgContext context) {
        ArgArray args = context.getRegisters();

        // The context must be a ClonePointView carrying exactly two registers, both nibble-sized;
        // the type and count checks come first, so a short register list is rejected before get(1)
        // is reached.
        return context instanceof ClonePointView &&
                args.items.length == 2 &&
                fitsInNibble(((BlockInfo) args.get(0)).reg) &&
                fitsInNibble(((BlockInfo) args.get(1)).reg);
    }

    @Override
    public String commentString(ArgContext context, boolean hex) {
        // No comment text is produced, whatever the hex flag.
        return "";
    }
}
