package unnamed;

import java.util.BitSet;

/**
 * Instruction format holding a constant index and up to five register
 * slots, each of which has to fit in a nibble.
 */
public final class SingleSlotFormat extends AbstractOpcode {
    /** {@code non-null;} shared instance of this class */
    public static final AbstractOpcode INSTANCE = new SingleSlotFormat(0);

    /** Maximum number of register slots */
    public static final int MAX_SLOTS = 5;

    public SingleSlotFormat() {
        super(0);
    }

    public SingleSlotFormat(int ignored) {
        super(0);
    }

    /**
     * Expands the given registers so that every two-slot register is
     * followed by a placeholder for its second slot.
     *
     * @param args {@code non-null;} the registers to expand
     * @return {@code non-null;} the result
     */
    public static ValueSequence compactSlots(ValueSequence args) {
        int size = countSlots(args);

        // With no two-slot registers, the same object is returned, not a copy.
        if (size == args.items.length) {
            return args;
        }

        ValueSequence newArgs = new ValueSequence(size, 0);
        int at = 0;

        for (int i = 0; i < args.items.length; i++) {
            BlockInfo arg = (BlockInfo) args.get(i);
            newArgs.set(at, arg);
            // A category-2 register fills two slots, so a VOID placeholder at reg + 1 takes the
            // second. Example: v1 (int), v2 (long) become v1, v2, v3, 3 slots.
            if (arg.getCategory() == 2) {
                newArgs.set(at + 1, BlockInfo.make(
                        arg.reg + 1, ValueType.VOID, null));
                at++;
            }
            at++;
        }

        // The expanded list is frozen before it is returned.
        newArgs.mutable = false;
        return newArgs;
    }

    /**
     * Counts the register slots taken by the given registers.
     *
     * @param args {@code non-null;} the registers
     * @return the number of slots, or {@code -1} if they take more than
     * five slots or a register doesn't fit in a nibble
     */
    public static int countSlots(ValueSequence args) {
        int count = 0;
        int size = args.items.length;

        // More than five registers can never fit, so this exits before counting categories.
        if (size > 5) {
            return -1;
        }

        for (int i = 0; i < size; i++) {
            BlockInfo arg = (BlockInfo) args.get(i);
            int slots = arg.getCategory();
            count += slots;
            // Checks the highest register the argument occupies; a long in v14 also uses v15.
            if (!AbstractOpcode.fitsInNibble(arg.reg + slots - 1)) {
                return -1;
            }
        }

        // Five registers can still need up to ten slots once longs and doubles are counted.
        if (count > 5) {
            return -1;
        }

        return count;
    }

    /** {@inheritDoc} */
    @Override
    public int getDescriptorSize() {
        // Three 16-bit units, matching the three values writeTo passes to write.
        return 3;
    }

    /** {@inheritDoc} */
    @Override
    public BitSet compatibleRegs(ArgContext insn) {
        ArgArray args = insn.getRegisters();
        int size = args.items.length;
        BitSet bs = new BitSet(size);

        for (int i = 0; i < size; i++) {
            BlockInfo info = (BlockInfo) args.get(i);
            // Bit i is set only when register i fits, including its second slot.
            bs.set(i, AbstractOpcode.fitsInNibble(info.reg + info.getCategory() - 1));
        }

        return bs;
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(BinaryWriter2 out, ArgContext insn) {
        ExprHolder expr = (ExprHolder) insn;
        int index = expr.getIndex();

        ArgArray cargs = compactSlots(insn.getRegisters());

        int ccount = cargs.items.length;
        // Unused register positions are written as 0.
        int regA = ccount > 0 ? ((BlockInfo) cargs.get(0)).reg : 0;
        int regB = ccount > 1 ? ((BlockInfo) cargs.get(1)).reg : 0;
        int regC = ccount > 2 ? ((BlockInfo) cargs.get(2)).reg : 0;
        int regD = ccount > 3 ? ((BlockInfo) cargs.get(3)).reg : 0;
        int regE = ccount > 4 ? ((BlockInfo) cargs.get(4)).reg : 0;

        // The slot count shares a byte with regE. isCompatible has checked that the index fits in
        // a short. For v1, v2 (long): count 3, A=1, B=2, C=3.
        AbstractOpcode.write(out,
                AbstractOpcode.opcodeUnit(insn, AbstractOpcode.makeByte(regE, ccount)),
                (short) index,
                AbstractOpcode.makeNibbles(regA, regB, regC, regD));
    }

    /** {@inheritDoc} */
    @Override
    public String insnCommentString(ArgContext insn, boolean noteIndices) {
        if (noteIndices) {
            return insn.getConstantComment();
        }

        return "";
    }

    /** {@inheritDoc} */
    @Override
    public String insnArgString(ArgContext insn) {
        // Lists the expanded registers, placeholders included.
        ArgArray args = compactSlots(insn.getRegisters());
        return AbstractOpcode.regListString(args) + ", " + insn.getConstantString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCompatible(ArgContext insn) {
        if (!(insn instanceof ExprHolder)) {
            return false;
        }

        ExprHolder expr = (ExprHolder) insn;

        if (!AbstractOpcode.fitsInShort(expr.getIndex())) {
            return false;
        }

        AnnotationValue arg0 = expr.constant;

        // Only these three constant kinds are accepted.
        if (!((arg0 instanceof ObjectValue) ||
              (arg0 instanceof CstString) ||
              (arg0 instanceof ItemKey))) {
            return false;
        }

        int slots = SingleSlotFormat.countSlots(expr.registers);

        // countSlots returns -1 when the registers cannot be encoded.
        return slots >= 0;
    }
}
