/*
 * Band form that reads its offset from the header's next value and, when nested entries are set,
 * takes one entry from the header's pool under pool id 11 and a subclass-given context, attaching
 * it as the frame's only nested element.
 */
package unnamed;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;

public abstract class AbstractPack200Band extends BandForm {
    public AbstractPack200Band(int length, String name, int[] last) {
        super(length, name, last, 0);
    }

    @Override
    public int getOffset(BandHeader header) {
        return header.nextValue();
    }

    @Override
    public int getPoolId() {
        return 11;
    }

    @Override
    public void setNestedEntries(Frame source, BandHeader header, int length) throws Pack200Exception {
        Asn1Object element0 = header.getPool().getEntry(11, length, this.getContext(header));
        source.setNested(new Asn1Object[]{element0});
        // Nested positions become one row holding {0, 2}.
        int[][] shaped = new int[1][2];
        shaped[0][1] = 2;
        source.setNestedPositions(shaped);
    }

    @Override
    public abstract String getContext(BandHeader header);

    public AbstractPack200Band(int length, String name, int[] last, int extra) {
        super(length, name, last, 0);
    }
}
