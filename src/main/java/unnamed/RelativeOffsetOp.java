/*
 * Rewrites a frame's relative branch offsets. Each target position, relative to the current
 * instruction, is mapped through the code attribute's branchOffsets table and made relative to the
 * mapped instruction position. Each result is then passed to addTargetOffset with the frame's
 * target offsets.
 */
package unnamed;

public abstract class RelativeOffsetOp extends CommandBase {

    public RelativeOffsetOp(int opCode, String opName) {
        super(opCode, opName, 0);
    }

    @Override
    public void applyRelative(Frame fr, CodeAttribute ca) {
        int[] offsets = fr.getRelativeOffsets();
        int lenght = offsets.length;
        int[] offsetsInBytes = new int[lenght];
        int instructionOffset = fr.getInstructionOffset();
        int absoluteOffset = ca.branchOffsets.get(instructionOffset);
        // Example: instruction 4 maps to 10 and offset 3 targets position 7, which maps to 18,
        // giving 18 - 10 = 8.
        for (int i = 0; i < lenght; i++) {
            int absoluteTargetOffset = ca.branchOffsets.get(offsets[i] + instructionOffset);
            offsetsInBytes[i] = absoluteTargetOffset - absoluteOffset;
        }
        int[] targetOffsets = fr.getTargetOffsets();
        for (int i = 0; i < lenght; i++) {
            addTargetOffset(offsetsInBytes[i], targetOffsets);
        }
    }

    public RelativeOffsetOp(int opCode, String opName, int ignored) {
        super(opCode, opName, 0);
    }
}
