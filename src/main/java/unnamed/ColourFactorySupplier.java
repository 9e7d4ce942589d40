package unnamed;

import com.huawei.hilink.framework.dsl.template.colour.ColourFactory;

import java.util.function.Supplier;

/**
 * Supplies a new ColourFactory for the COLOUR card type; the int argument is ignored.
 */
public final class ColourFactorySupplier implements Supplier {
    public ColourFactorySupplier(int i) {
    }

    @Override
    public final Object get() {
        return new ColourFactory();
    }
}
