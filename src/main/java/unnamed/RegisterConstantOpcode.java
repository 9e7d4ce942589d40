/*
 * Encodes an instruction that loads a constant into a register. emit writes an opcode unit
 * carrying the target register, followed by the constant's index, and getSize reports three units.
 * isSimpleBranch accepts only a string, type or DescriptorKindB constant whose target is one
 * register, or two entries naming the same register, that passes fitsInByte. getBranchFlags marks
 * those same register entries, and describe and format render the operands and optional comments.
 */
package unnamed;

import java.util.BitSet;

public final class RegisterConstantOpcode extends AbstractOpcode {
    /**
     * Shared instance of this opcode.
     */
    public static final AbstractOpcode INSTANCE = new RegisterConstantOpcode(0);

    public RegisterConstantOpcode() {
        super(0);
    }

    @Override
    public void emit(AnnotatedOutput output, ArgContext context) {
        ArgArray registers = context.getRegisters();
        // Assumes the context is an ExprHolder and register 0 is a BlockInfo. Any other type
        // throws ClassCastException; isSimpleBranch screens the context type.
        int sourceRegister = ((ExprHolder) context).getIndex();
        int targetRegister = ((BlockInfo) registers.get(0)).register;
        AbstractOpcode.write(output, AbstractOpcode.opcodeUnit(context, targetRegister), sourceRegister);
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public BitSet getBranchFlags(ArgContext context) {
        ArgArray registers = context.getRegisters();
        int regSize = registers.items.length;
        BitSet result = new BitSet(regSize);
        // wideTarget is true when the first register passes fitsInByte.
        boolean wideTarget = AbstractOpcode.fitsInByte(((BlockInfo) registers.get(0)).register);

        // With one register, bit 0 gets that value. With two, both bits get it only when they name
        // the same register; otherwise the set stays empty. For example, registers 3 and 3 set
        // bits 0 and 1, since 3 fits in a byte.
        if (regSize == 1) {
            result.set(0, wideTarget);
        } else {
            BlockInfo targetA = (BlockInfo) registers.get(0);
            BlockInfo targetB = (BlockInfo) registers.get(1);
            if (targetA.register == targetB.register) {
                result.set(0, wideTarget);
                result.set(1, wideTarget);
            }
        }
        return result;
    }

    @Override
    public String describe(ArgContext context) {
        return BlockInfo.registerString(((BlockInfo) context.getRegisters().get(0)).register) + ", " + context.argumentString();
    }

    @Override
    public String format(ArgContext context, boolean showComments) {
        if (showComments) {
            return context.commentString();
        }
        return "";
    }

    @Override
    public boolean isSimpleBranch(ArgContext context) {
        if (!(context instanceof ExprHolder)) {
            return false;
        }

        ArgArray registers = context.getRegisters();
        int regSize = registers.items.length;
        BlockInfo reg;

        // Either a single register or two entries naming the same register
        if (regSize == 1) {
            reg = (BlockInfo) registers.get(0);
        } else if (regSize == 2) {
            reg = (BlockInfo) registers.get(0);
            if (reg.register != ((BlockInfo) registers.get(1)).register) {
                return false;
            }
        } else {
            return false;
        }

        // A register number that fails fitsInByte disqualifies the instruction.
        if (!AbstractOpcode.fitsInByte(reg.register)) {
            return false;
        }

        AnnotationValue obj = ((ExprHolder) context).constant;
        // Only these three constant kinds qualify; any other constant returns false.
        return obj instanceof CstString || obj instanceof DescriptorKindB || obj instanceof CstType;
    }

    public RegisterConstantOpcode(int i) {
        super(0);
    }
}
