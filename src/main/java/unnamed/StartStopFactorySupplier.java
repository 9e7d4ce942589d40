/*
 * java.util.function Supplier that returns a new StartStopFactory on every get call; neither
 * constructor keeps any state.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.startstop.StartStopFactory;

import java.util.function.Supplier;

public final class StartStopFactorySupplier implements Supplier {
   public StartStopFactorySupplier() {
   }

   @Override
   public final Object get() {
      return new StartStopFactory();
   }

   public StartStopFactorySupplier(int i) {
   }
}
