/*
 * Declares the abstract contract for a sequence of TypedNode entries that carries a header and
 * attached info, and that subclasses can index, edit, combine, split and copy. No state lives
 * here. Both constructors only hand the mutability flag to AbstractNode, and every operation is
 * left to subclasses.
 */
package unnamed;

import com.android.dex.util.ExceptionWithContext;

public abstract class DexCodeBlock extends AbstractNode implements HumanReadable {

    public abstract void annotateException(ExceptionWithContext ewc);

    public abstract DexCodeBlock concat(DexCodeBlock another);

    public abstract TypedNode getEntry(int i);

    public abstract TypedNode getPrimary(int i);

    public abstract TypedNode getSecondary(int i);

    public abstract TypedNode getTertiary(int i);

    public abstract int size();

    public abstract SplitResult splitAt(DexCodeBlock stuff, int i);

    public abstract DexCodeBlock copy();

    public abstract BlockHeader getHeader();

    public abstract void setInfo(BlockInfo info);

    public abstract void setEntry(int i, TypedNode n);

    public abstract void removeEntry(int i);

    public abstract void appendLabel(ValueType type);

    public DexCodeBlock(boolean mutable, int expectedLabel) {
        super(mutable);

    }

    public DexCodeBlock(boolean mutable) {
        super(mutable);

    }
}
