/*
 * Predicate returning ZipUtil.isPathInvalid for its argument, which must be a String or null, or
 * the cast throws.
 */
package unnamed;

import com.huawei.wisefunction.provider.ZipUtil;

import java.util.function.Predicate;

public final class StringValidityPredicate implements Predicate{
    public StringValidityPredicate() {}

    @Override
    public final boolean test(Object path) {
        return ZipUtil.isPathInvalid((String)path);
    }

    public StringValidityPredicate(int i) {}
}
