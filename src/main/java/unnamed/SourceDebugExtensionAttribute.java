/*
 * Class-file attribute that carries a source debug map. Constructing it with a null map throws
 * NullPointerException.
 */
package unnamed;

public final class SourceDebugExtensionAttribute extends Attribute2 {
    public static final String ATTRIBUTE_NAME = "SourceDebugExtension";
    public final CstType smap;

    public SourceDebugExtensionAttribute(CstType smapString) {
        super(ATTRIBUTE_NAME);
        if (smapString == null) {
            throw new NullPointerException("smapString == null");
        }
        this.smap = smapString;
    }

    @Override
    public int getLength() {
        // The length is the map's UTF-8 byte count plus 6, so a 100-byte map gives 106.
        return this.smap.utf8Bytes.size + 6;
    }

    public CstType getSmap() {
        return this.smap;
    }
}
