/*
 * Type field whose encoded length is read as an int from the band header; maximum length is fixed
 * at 10.
 */
package unnamed;

public class IntTypeField extends BaseTypeField {
    public IntTypeField(int i, String str, int[] iArr) {
        super(i, str, iArr, 0);
    }

    @Override
    public int getEncodedLength(BandHeader bandHeader) {
        return bandHeader.readInt();
    }

    @Override
    public int getMaxLength() {
        return 10;
    }
}
