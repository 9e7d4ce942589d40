/*
 * Supplier that returns a new, empty HashMap on every get call, so callers never share a map; both
 * constructors do nothing.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Supplier;

import java.util.HashMap;

public final class MapSupplier implements Supplier {
    public MapSupplier() {}

    @Override
    public final Object get() {
        return new HashMap();
    }

    public MapSupplier(int ignored) {}
}
