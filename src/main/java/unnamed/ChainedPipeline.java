/*
 * Fixes both parent type parameters to T; each constructor hands the list to the parent and
 * ignores the int.
 */
package unnamed;

import java.util.List;

public abstract class ChainedPipeline<T> extends m20<T, T> {
    public ChainedPipeline(List<? extends z05<T>> list) {
        super(list);
    }

    public ChainedPipeline(List list, int i) {
        super(list);
    }
}
