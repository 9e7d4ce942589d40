/*
 * Instruction that passes the header's current value to frame.setValue with 0 as the second
 * argument; the index is ignored.
 */
package unnamed;

public class SetValueOperation extends Instruction2 {
    public SetValueOperation(int opcode, String name, int[] operands) {
        super(opcode, name, operands);
    }

    @Override
    public void execute(Frame frame, BandHeader header, int index) {
        frame.setValue(header.getValue(), 0);
    }
}
