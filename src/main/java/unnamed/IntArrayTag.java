/*
 * Array tag whose element count is read as an int from the band header; it reports type id 11.
 */
package unnamed;

/**
 * {@link IntArrayTag} integer array tag, type id 11.
 *
 */
public class IntArrayTag extends BaseArrayTag {
    public IntArrayTag(int type, String tagName, int[] tagValue) {
        super(type, tagName, tagValue, 0);
    }

    @Override
    public int readSize(BandHeader bandHeader) {
        return bandHeader.readInt();
    }

    @Override
    public int getTypeId() {
        return 11;
    }
}
