/*
 * Raw Supplier that returns a new ColourTemperatureModel on each get call; the int constructor
 * ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.colourtemperature.model.ColourTemperatureModel;

import java.util.function.Supplier;

public final class ColourTemperatureModelSupplier implements Supplier {
   public ColourTemperatureModelSupplier() {
   }

   @Override
   public final Object get() {
      return new ColourTemperatureModel();
   }

   public ColourTemperatureModelSupplier(int i) {
   }
}
