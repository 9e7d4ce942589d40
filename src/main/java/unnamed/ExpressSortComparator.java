package unnamed;

import java.util.function.ToIntFunction;

/**
 * Sort key of an express item: its status code (ExpressStateEnum order, finished parcels last).
 */
public final class ExpressSortComparator implements ToIntFunction<ExpressInfo> {
    public ExpressSortComparator() {
    }

    public ExpressSortComparator(int i) {
    }

    @Override
    public int applyAsInt(ExpressInfo info) {
        return info.expressStatus;
    }
}
