/*
 * Adapts HiplayManager.needsProfileDownload to a raw Predicate; test casts its argument to String,
 * so a value of any other type throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.HiplayManager;

import java.util.function.Predicate;

public final class HiplayIdPredicate implements Predicate {
    public HiplayIdPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return HiplayManager.needsProfileDownload((String) obj);
    }

    public HiplayIdPredicate(int i) {
    }
}
