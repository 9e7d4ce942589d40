/*
 * Instruction that carries an opcode index and an array of targets, reports zero registers and has
 * no index, so withIndex always throws UnsupportedOperationException.
 */
package unnamed;

import com.android.dx.io.instructions.InstructionCodec;

public final class SwitchInstruction extends Instruction {

    public final int opcodeIndex;
    public final int[] targets;

    public SwitchInstruction(InstructionCodec instructionCodec, int instructionIndex, int opcodeIndex, int[] targets) {
        super(instructionCodec, instructionIndex, 0, null, 0, 0L);
        this.opcodeIndex = opcodeIndex;
        // Keeps the caller's array, and getTargets hands back that same array, so changes made
        // through either are shared.
        this.targets = targets;
    }

    @Override
    public int getRegisterCount() {
        return 0;
    }

    @Override
    public Instruction withIndex(int newIndex) {
        throw new UnsupportedOperationException("no index in instruction");
    }

    public int getOpcodeIndex() {
        return opcodeIndex;
    }

    public int[] getTargets() {
        return targets;
    }
}
