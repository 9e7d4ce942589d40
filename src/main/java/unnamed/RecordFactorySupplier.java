package unnamed;

import com.huawei.hilink.framework.dsl.template.record.RecordFactory;

import java.util.function.Supplier;

/**
 * Each get() call returns a new RecordFactory, so instances are never shared.
 */
public final class RecordFactorySupplier implements Supplier {
    public RecordFactorySupplier() {
    }

    @Override
    public final Object get() {
        return new RecordFactory();
    }

    public RecordFactorySupplier(int i) {
    }
}
