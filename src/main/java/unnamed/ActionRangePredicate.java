/*
 * Predicate accepting a path string when ActionRange.isResultPath reports it as a result path;
 * non-String input throws ClassCastException.
 */
package unnamed;

import com.huawei.wisefunction.condition.ActionRange;

import java.util.function.Predicate;

public final class ActionRangePredicate implements Predicate {
    public ActionRangePredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object path) {
        return ActionRange.isResultPath((String) path);
    }
}
