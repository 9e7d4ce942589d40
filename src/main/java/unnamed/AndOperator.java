/*
 * Instruction format with three register operands, each of which fitsInNibble must accept, encoded
 * in two code units. isCompatible decides whether the format applies, and compatibleRegisters
 * reports for each operand whether it fits. writeTo emits an opcode unit that carries the first
 * register, then a unit packing the other two. argString renders the three registers separated by
 * commas.
 */
package unnamed;

import java.util.BitSet;

public final class AndOperator extends ArgType {
    public static final ArgType INSTANCE = new AndOperator(0);

    public AndOperator() {
        super(0);
    }

    @Override
    public int codeSize() {
        return 2;
    }

    @Override
    public boolean isCompatible(ArgContext context) {
        ArgArray registers = context.getRegisters();
        // The context must be a ClonePointView with exactly three registers; for example, four
        // registers are rejected even if all of them fit.
        return (context instanceof ClonePointView) && registers.items.length == 3
                && ArgType.fitsInNibble(((BlockInfo) registers.get(0)).reg)
                && ArgType.fitsInNibble(((BlockInfo) registers.get(1)).reg)
                && ArgType.fitsInNibble(((BlockInfo) registers.get(2)).reg);
    }

    @Override
    public BitSet compatibleRegisters(ArgContext context) {
        ArgArray registers = context.getRegisters();
        // Bit i is set when operand i fits; unlike isCompatible, this needs at least three
        // registers and does not check the context type.
        BitSet bitSet = new BitSet(3);
        bitSet.set(0, ArgType.fitsInNibble(((BlockInfo) registers.get(0)).reg));
        bitSet.set(1, ArgType.fitsInNibble(((BlockInfo) registers.get(1)).reg));
        bitSet.set(2, ArgType.fitsInNibble(((BlockInfo) registers.get(2)).reg));
        return bitSet;
    }

    @Override
    public void writeTo(BinaryWriter2 out, ArgContext context) {
        ArgArray registers = context.getRegisters();
        // The first unit pairs the opcode with register 0; the second unit packs registers 1 and
        // 2.
        ArgType.write(out, ArgType.opcodeUnit(context, ((BlockInfo) registers.get(0)).reg),
                ArgType.packNibbles(((BlockInfo) registers.get(1)).reg, ((BlockInfo) registers.get(2)).reg));
    }

    @Override
    public String argString(ArgContext context) {
        ArgArray registers = context.getRegisters();
        return BlockInfo.regString(((BlockInfo) registers.get(0)).reg) + ", "
                + BlockInfo.regString(((BlockInfo) registers.get(1)).reg) + ", "
                + BlockInfo.regString(((BlockInfo) registers.get(2)).reg);
    }

    @Override
    public String commentString(ArgContext context, boolean verbose) {
        // This format adds no comment text.
        return "";
    }

    /**
     * The argument is ignored; both constructors pass 0 to ArgType.
     */
    public AndOperator(int i) {
        super(0);
    }
}
