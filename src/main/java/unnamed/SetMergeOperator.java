/*
 * Binary operator that casts both arguments to Set and returns Collectors.mergeSets of them; the
 * int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.BinaryOperator;
import com.huawei.hiscenario.common.jdk8.Collectors;

import java.util.Set;

public final class SetMergeOperator implements BinaryOperator {
    public SetMergeOperator() {
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return Collectors.mergeSets((Set) obj, (Set) obj2);
    }

    public SetMergeOperator(int i) {
    }
}
