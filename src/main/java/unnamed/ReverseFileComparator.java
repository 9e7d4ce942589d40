/*
 * Reverses another File comparator by passing it the two files in swapped order, so an ascending
 * order becomes descending.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

public final class ReverseFileComparator extends AbstractFileComparator implements Serializable {

    public static final long serialVersionUID = -4808255005272229056L;
    public final Comparator<File> delegate;

    @Override
    public int compare(File file1, File file2) {
        return delegate.compare(file2, file1);
    }

    public ReverseFileComparator(Comparator<File> delegate) {
        // A null delegate fails here with a NullPointerException naming "delegate", not later in
        // compare.
        Objects.requireNonNull(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return super.toString() + "[" + delegate.toString() + "]";
    }
}
