/*
 * Abstract operand form whose nested-position layout follows the widened flag. setOperands lets
 * the parent fill the frame first, then sets one nested position of {0, 2} when widened or {0, 1}
 * otherwise; isNarrow is the flag's negation.
 */
package unnamed;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;

public abstract class ConditionalBandCoding extends OperandForm {
    public boolean widened;

    @Override
    public boolean isNarrow() {
        return !this.widened;
    }

    @Override
    public abstract int getOffset(BandHeader bandHeader);

    @Override
    public abstract int getPoolId();

    public ConditionalBandCoding(int code, String name, int[] values) {
        super(code, name, values, 0);
    }

    @Override
    public void setOperands(Frame frame, BandHeader bandHeader, int index) throws Pack200Exception {
        super.setOperands(frame, bandHeader, index);
        if (this.widened) {
            frame.setNestedPositions(new int[][]{new int[]{0, 2}});
        } else {
            frame.setNestedPositions(new int[][]{new int[]{0, 1}});
        }
    }

    /**
     * The fourth argument is ignored, and the parent receives 0 exactly as with the three-argument
     * constructor.
     */
    public ConditionalBandCoding(int code, String name, int[] values, int ignored) {
        super(code, name, values, 0);
    }
}
