/*
 * Variant of ConditionalBandCoding that always passes 0 as the fourth constructor argument, reads
 * its value straight from the BandHeader and reports type 2.
 */
package unnamed;

public class IntArrayChoice extends ConditionalBandCoding {

    private static final int TYPE = 2;

    public IntArrayChoice(int number, String name, int[] values) {
        super(number, name, values, 0);
    }

    public IntArrayChoice(int number, String name, int[] values, boolean flagged) {
        super(number, name, values, 0);
        this.flagged = flagged;
    }

    @Override
    public int readValue(BandHeader bandHeader) {
        return bandHeader.getValue();
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
