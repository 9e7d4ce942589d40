/*
 * Encodes instructions that take two 16-bit constant indices and up to five registers packed four
 * bits each, into four code units. countRegisters decides whether a register list fits: wide
 * registers count as two slots and must fit in a nibble as well. isCompatible applies that check,
 * and expandWideRegisters turns the list into one entry per slot for writeTo and insnArgString.
 */
package unnamed;

import java.util.BitSet;

public final class Form35c
        extends AbstractOpcode {
    public static final AbstractOpcode INSTANCE = new Form35c(0);

    public static final int MAX_REGISTERS = 5;

    public Form35c() {
        super(0);
    }

    /**
     * Returns the input unchanged when nothing is wide; otherwise a read-only copy where each wide
     * register is followed by a VOID placeholder for reg + 1, e.g. v1, v2(wide) becomes v1, v2,
     * v3.
     */
    private static ValueSequence expandWideRegisters(ValueSequence registers) {
        int countRegs = countRegisters(registers);
        int sz = registers.elements.length;

        if (countRegs == sz) {
            // No wide registers.
            return registers;
        }

        ValueSequence expanded = new ValueSequence(countRegs, 0);

        for (int i = 0, k = 0; i < sz; i++, k++) {
            BlockInfo reg = (BlockInfo) registers.get(i);
            expanded.set(k, reg);
            if (reg.getCategory() == 2) {
                expanded.set(++k, BlockInfo.make(reg.reg + 1, StdTypeSet.VOID, null));
            }
        }

        expanded.mutable = false;

        return expanded;
    }

    /**
     * Returns the slot count, or -1 when there are more than five entries, a register's last slot
     * exceeds a nibble, or the total exceeds five. For v1 and a wide v2 the result is 3, and the
     * check tests 2 + 2 - 1 = 3.
     */
    private static int countRegisters(ValueSequence registers) {
        int sz = registers.elements.length;

        if (sz > MAX_REGISTERS) {
            return -1;
        }

        int count = 0;
        for (int i = 0; i < sz; i++) {
            BlockInfo reg = (BlockInfo) registers.get(i);
            int width = reg.getCategory();

            count += width;

            int regNumber = reg.reg;
            if (!fitsInNibble(regNumber + width - 1)) {
                return -1;
            }
        }

        if (count > MAX_REGISTERS) {
            return -1;
        }

        return count;
    }

    @Override
    public void writeTo(BinaryWriter2 out, ArgContext insn) {
        MultiCstInsn mci = (MultiCstInsn) insn;

        short cop = (short) mci.getIndex(0);
        short vtableIdx = (short) mci.getIndex(1);

        // Expanded so that sz counts slots, not registers. Missing slots are written as register
        // 0.
        ArgArray regs = expandWideRegisters(insn.getRegisters());

        int sz = regs.elements.length;

        int reg1 = (sz > 0) ? ((BlockInfo) regs.get(0)).reg : 0;
        int reg2 = (sz > 1) ? ((BlockInfo) regs.get(1)).reg : 0;
        int reg3 = (sz > 2) ? ((BlockInfo) regs.get(2)).reg : 0;
        int reg4 = (sz > 3) ? ((BlockInfo) regs.get(3)).reg : 0;
        int reg5 = (sz > 4) ? ((BlockInfo) regs.get(4)).reg : 0;
        // The fifth register and the slot count share a byte of the first code unit.
        int regCount = makeByte(reg5, sz);
        short codeUnit1 = opcodeUnit(mci, regCount);
        short codeUnit3 = codeUnit(reg1, reg2, reg3, reg4);

        write(out, codeUnit1, cop, codeUnit3, vtableIdx);
    }

    @Override
    public int codeSize() {
        return 4;
    }

    @Override
    public BitSet compatibleRegs(ArgContext insn) {
        ArgArray regs = insn.getRegisters();
        int sz = regs.elements.length;
        BitSet set = new BitSet(sz);

        // Only checks nibble range per register. The five-slot limit is left to countRegisters.
        for (int i = 0; i < sz; i++) {
            BlockInfo reg = (BlockInfo) regs.get(i);
            int value = reg.reg;
            boolean set4 = fitsInNibble(value + reg.getCategory() - 1);
            set.set(i, set4);
        }

        return set;
    }

    @Override
    public String insnArgString(ArgContext jcs) {
        return regListString(expandWideRegisters(jcs.getRegisters())) + ", " + jcs.cstString();
    }

    @Override
    public String insnCommentString(ArgContext insn, boolean verbose) {
        if (verbose) {
            return insn.cstComment();
        }

        return "";
    }

    @Override
    public boolean isCompatible(ArgContext insn) {
        if (!(insn instanceof MultiCstInsn)) {
            return false;
        }

        MultiCstInsn mci = (MultiCstInsn) insn;

        if (mci.constants.length != 2) {
            return false;
        }

        int reg1 = mci.getIndex(0);
        int reg2 = mci.getIndex(1);

        return fitsInShort(reg1) && fitsInShort(reg2) &&
                (mci.constants[0] instanceof ObjectValue) &&
                (mci.constants[1] instanceof PrototypeConstant) &&
                (countRegisters(mci.registers) >= 0);
    }

    public Form35c(int unused) {
        super(0);
    }
}
