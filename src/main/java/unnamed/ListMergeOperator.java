/*
 * BinaryOperator that casts both inputs to List and returns ListMerger.INSTANCE.merge of them; the
 * int constructor ignores its argument.
 */
package unnamed;

import java.util.List;
import java.util.function.BinaryOperator;

public final class ListMergeOperator implements BinaryOperator {
    public ListMergeOperator() {}

    @Override // java.util.function.BinaryOperator
    public final Object apply(Object obj, Object obj2) {
        return ListMerger.INSTANCE.merge((List) obj, (List) obj2);
    }

    public ListMergeOperator(int i) {}
}
