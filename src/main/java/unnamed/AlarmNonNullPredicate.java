/*
 * Accepts a tested object only when it is non-null, casting it to AlarmEntity first, so any other
 * non-null type throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.buildview.entity.AlarmEntity;

import java.util.Objects;
import java.util.function.Predicate;

public final class AlarmNonNullPredicate implements Predicate {
    public AlarmNonNullPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object alarm) {
        return Objects.nonNull((AlarmEntity) alarm);
    }

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public AlarmNonNullPredicate(int ignored) {
    }
}
