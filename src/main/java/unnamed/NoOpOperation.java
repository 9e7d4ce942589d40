/*
 * Instruction whose execute leaves the frame and header unchanged.
 */
package unnamed;

public class NoOpOperation extends Instruction2 {
    public NoOpOperation(int opcode, String name) {
        super(opcode, name);
    }

    @Override
    public void execute(Frame frame, BandHeader header, int index) {
    }
}
