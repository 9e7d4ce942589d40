/*
 * Base for passes over the registers of ssaMethod. Subclasses supply a register mapper and say
 * whether a rewrite is needed. The shared helpers read the spec or width of what ssaMethod.o
 * returns for a register, and insert move instructions. Each new move is reported to moveListener.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SsaRegisterAccess {
    public final com.android.dx.ssa.k ssaMethod;
    public final MoveListener moveListener;

    public SsaRegisterAccess(com.android.dx.ssa.k ssaMethod, MoveListener moveListener) {
        this.ssaMethod = ssaMethod;
        this.moveListener = moveListener;
    }

    public abstract ElementTransformer createRegisterMapper();

    public abstract boolean requiresRewrite();

    /**
     * Returns 1 when ssaMethod.o gives null for the register; otherwise it returns the width of
     * that result's m() spec.
     */
    public final int getRegisterWidth(int register) {
        com.android.dx.ssa.j definition = ssaMethod.o(register);

        if (definition == null) {
            return 1;
        } else {
            return definition.m().getWidth();
        }
    }

    /**
     * Returns null when ssaMethod.o gives nothing, so callers must check the result.
     */
    public final BlockInfo getRegisterSpec(int register) {
        com.android.dx.ssa.j definition = ssaMethod.o(register);

        if (definition == null) {
            return null;
        } else {
            return definition.m();
        }
    }

    /**
     * movedReg must be the last instruction in its block. With 3 instructions the move goes in at
     * index 2 and movedReg shifts to 3.
     */
    public final BlockInfo insertMoveBeforeInsn(com.android.dx.ssa.j movedReg, BlockInfo sourceReg) {
        com.android.dx.ssa.h block = movedReg.g();

        ArrayList<com.android.dx.ssa.j> insns = block.a;

        int index = insns.indexOf(movedReg);

        if (index < 0) {
            throw new IllegalArgumentException(
                    "specified insn is not in this block");
        }

        // Only the last insn of a block is supported
        if (index != insns.size() - 1) {
            throw new IllegalArgumentException(
                    "Adding move here not supported:" + movedReg.toHuman());
        }

        // The new register takes sourceReg's type, with its number coming from ssaMethod.D().
        BlockInfo destinationReg = BlockInfo.create(ssaMethod.D(),
                sourceReg.type, null);

        BranchingInstruction branchingInsn = new BranchingInstruction(Rops.opMove(
                destinationReg.type.getType()), SourcePosition.NO_POSITION,
                destinationReg, ValueSequence.ofOne(sourceReg));

        insns.add(index, new com.android.dx.ssa.f(
                branchingInsn, block));

        int movedRegIndex = destinationReg.reg;

        // Each register from block.s() and each argument register of movedReg is paired with the
        // new register in an onMove call.
        IntIterator uses = block.s().iterator();

        while (uses.hasNext()) {
            moveListener.onMove(movedRegIndex, uses.next());
        }

        ArgArray arguments = movedReg.p();
        for (int i = 0, larguments = arguments.items.length; i < larguments; ++i) {
            moveListener.onMove(movedRegIndex,
                    ((BlockInfo) arguments.get(i)).reg);
        }

        ssaMethod.I();

        return destinationReg;
    }

    /**
     * Tests if the register is defined by a normal insn with opcode 3.
     * @param register register to test
     * @return {@code true} if it is
     */
    public boolean isMoveInsn(int register) {
        com.android.dx.ssa.j definition = ssaMethod.o(register);

        // Requires an f instance whose opcode field a is 3; a null definition fails instanceof, so
        // the result is false.
        return ((definition instanceof com.android.dx.ssa.f) &&
                ((com.android.dx.ssa.f) definition).c.l().a == 3);
    }
}
