/*
 * Fixed-size array of LabelledBlock slots built on PrivateArrayBase. A block can be read by its
 * position or by a label, which getMappedIndex translates into a position.
 */
package unnamed;

public final class LabelledVector extends PrivateArrayBase
{
    public LabelledVector(final int size) {
        super(size);
    }
    
    public void setAt(final int idx, final LabelledBlock block) {
        this.setSlot(idx, block);
    }
    
    public LabelledBlock getAt(final int idx) {
        return (LabelledBlock)this.getSlot(idx);
    }
    
    public LabelledBlock getByLabel(final int label) {
        final int idx = this.getMappedIndex(label);
        // A negative mapped index means the label is unknown; the exception message includes the
        // label.
        if (idx < 0) {
            throw new IllegalArgumentException(StringAppendUtil.appendCode(label, new StringBuilder("no such label: ")));
        }
        return (LabelledBlock)this.getSlot(idx);
    }
    
    public LabelledVector(final int size, final int unused) {
        super(size);
    }
}
