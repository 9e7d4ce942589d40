/*
 * Instruction subtype that also carries a separate int literal value, reported by getLiteralValue
 * and kept when the index is replaced.
 */
package unnamed;

import com.android.dx.io.IndexType;
import com.android.dx.io.instructions.InstructionCodec;

public final class ConstantInstruction
    extends Instruction
{
    public final int literalValue;

    public ConstantInstruction(InstructionCodec opcodes, int opcodeUnit, int index, IndexType indexType, int target,
                               long literalBits, int literalValue)
    {
        super(opcodes, opcodeUnit, index, indexType, target, literalBits);
        this.literalValue = literalValue;
    }

    @Override
    public int getUnitCount()
    {
        // Fixed at one code unit, whatever the opcode or literal.
        return 1;
    }

    @Override
    public Instruction withIndex(int newIndex)
    {
        // Copies every field and changes only the index, so the literal value and the literal bits
        // survive re-indexing.
        return new ConstantInstruction(codec, opcodeUnit, newIndex, indexType, target, literalBits, literalValue);
    }

    @Override
    public int getLiteralValue() { return literalValue; }
}
