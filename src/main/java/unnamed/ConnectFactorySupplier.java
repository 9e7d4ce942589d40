/*
 * A Supplier that builds a new ConnectFactory on every get call. The int constructor ignores its
 * argument.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.connect.ConnectFactory;

import java.util.function.Supplier;

public final class ConnectFactorySupplier implements Supplier {
   public ConnectFactorySupplier() {
   }

   @Override // java.util.function.Supplier
   public final Object get() {
      return new ConnectFactory();
   }

   public ConnectFactorySupplier(int i) {
   }
}
