/*
 * Wraps GetOpenedCarDoorNum.isOpen as a raw Predicate so that door zones can be filtered by
 * whether they are open.
 */
package unnamed;

import com.huawei.wisefunction.action.GetOpenedCarDoorNum;
import com.huawei.wisefunction.action.util.CarDoorZone;

import java.util.function.Predicate;

public final class OpenedCarDoorPredicate implements Predicate {
    public OpenedCarDoorPredicate() {
    }

    /**
     * Throws ClassCastException if the argument is not a CarDoorZone.
     */
    @Override
    public final boolean test(Object doorZone) {
        return GetOpenedCarDoorNum.isOpen((CarDoorZone) doorZone);
    }

    public OpenedCarDoorPredicate(int i) {
    }
}
