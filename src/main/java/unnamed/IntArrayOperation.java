/*
 * An instruction whose operand list is one int, taken from the band header's next value on each
 * call.
 */
package unnamed;

public class IntArrayOperation extends Instruction2 {
    public IntArrayOperation(int id, String name, int[] arguments) {
        super(id, name, arguments);
    }

    @Override
    public void applyOperands(Frame frame, BandHeader bandHeader, int i) {
        frame.setOperands(new int[]{bandHeader.nextInt()});
    }
}
