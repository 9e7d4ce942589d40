/*
 * Models an instruction that uses no registers. `getRegisterCount` always returns 0. `withIndex`
 * builds a copy in which only the index changes; format, opcode, index type, target and literal
 * are carried over from this instance. The copy is built through the seven-argument constructor,
 * which ignores its last argument.
 */
package unnamed;

import com.android.dx.io.IndexType;
import com.android.dx.io.instructions.InstructionCodec;

/**
 * 寄存器数量为零的指令。
 */
public final class ZeroRegisterInstruction extends Instruction {
    /** 构造一个实例。 */
    public ZeroRegisterInstruction(InstructionCodec format, int opcode,
                                   int index, IndexType indexType, int target, long literal) {
        super(format, opcode, index, indexType, target, literal);
    }

    /** {@inheritDoc} */
    @Override
    public int getRegisterCount() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public Instruction withIndex(int newIndex) {
        // The trailing 0 only selects the seven-argument constructor, and the result equals one
        // built with the six-argument form.
        return new ZeroRegisterInstruction(format, opcode, newIndex,
                indexType, target, literal, 0);
    }

    /** 与上面的构造方法相同，最后一个参数未使用。 */
    public ZeroRegisterInstruction(InstructionCodec format, int opcode,
                                   int index, IndexType indexType, int target, long literal, int unused) {
        super(format, opcode, index, indexType, target, literal);
    }
}
