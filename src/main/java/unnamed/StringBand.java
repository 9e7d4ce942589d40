/*
 * A band whose writeBand puts a single pool entry, looked up with type 11, the effort and the
 * header's name, into the frame, with one range {0, 2}.
 */
package unnamed;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;

public class StringBand extends AbstractPack200Band {

    public StringBand(int kBand, String name, int[] values) {
        super(kBand, name, values, 0);
    }

    @Override
    public void writeBand(Frame matrix, BandHeader header, int effort) throws Pack200Exception {
        matrix.setEntries(new Asn1Object[]{header.getPool().getEntry(11, effort, getBandValue(header))});
        matrix.setRanges(new int[][]{{0, 2}});
    }

    @Override
    public String getBandValue(BandHeader header) {
        return header.getName();
    }

}
