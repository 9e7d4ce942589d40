/*
 * Supplies a new EnumModel on each get call, so no instance is ever shared between callers.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.enumdir.model.EnumModel;

import java.util.function.Supplier;

/**
 * Enum model supplier
 */
public final class EnumModelSupplier implements Supplier {
    public EnumModelSupplier() {
    }

    @Override
    public final Object get() {
        return new EnumModel();
    }

    public EnumModelSupplier(int i) {
    }
}
