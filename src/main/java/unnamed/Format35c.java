/*
 * An instruction that adds five final register fields to the base Instruction's codec, opcode,
 * index, index type, target and literal. The register getters return the stored values unchanged,
 * and withIndex builds a new instance that differs only in its index.
 */
package unnamed;

import com.android.dx.io.IndexType;
import com.android.dx.io.instructions.InstructionCodec;

/**
 * An instruction with five registers and an index.
 */
public final class Format35c extends Instruction {
    public final int regA;
    public final int regB;
    public final int regC;
    public final int regD;
    public final int regE;

    /**
     * Constructs an instance.
     *
     * @see Instruction
     */
    public Format35c(InstructionCodec codec, int opcode, int index,
            IndexType indexType, int target, long literal,
            int regA, int regB, int regC, int regD, int regE) {
        super(codec, opcode, index, indexType, target, literal);
        this.regA = regA;
        this.regB = regB;
        this.regC = regC;
        this.regD = regD;
        this.regE = regE;
    }

    @Override
    public int getRegisterCount() {
        // A constant 5, not derived from the stored register values.
        return 5;
    }

    @Override
    public Instruction withIndex(int newIndex) {
        // Copies every other field, so the original instance stays unchanged.
        return new Format35c(codec, opcode, newIndex, indexType, target,
                literal, regA, regB, regC, regD, regE);
    }

    @Override public int getRegisterA() {
        return regA;
    }

    @Override public int getRegisterB() {
        return regB;
    }

    @Override public int getRegisterC() {
        return regC;
    }

    @Override public int getRegisterD() {
        return regD;
    }

    @Override public int getRegisterE() {
        return regE;
    }
}
