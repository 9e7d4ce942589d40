/*
 * A Supplier that builds a new ColourTemperatureFactory on every get call; the int constructor
 * ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.colourtemperature.ColourTemperatureFactory;

import java.util.function.Supplier;

public final class ColourTemperatureFactorySupplier implements Supplier {
    public ColourTemperatureFactorySupplier() {}

    @Override
    public final Object get() {
        return new ColourTemperatureFactory();
    }

    public ColourTemperatureFactorySupplier(int i) {}
}
