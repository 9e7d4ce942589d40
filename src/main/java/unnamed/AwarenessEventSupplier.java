/*
 * Supplies the default awareness event info from AwarenessEventService on every get call; neither
 * constructor keeps any state.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Supplier;
import com.huawei.hiscenario.scenariohilinksrv.AwarenessEventService;

public final class AwarenessEventSupplier implements Supplier {
   public AwarenessEventSupplier() {
   }

   @Override
   public final Object get() {
      return AwarenessEventService.getDefaultEventInfo();
   }

   public AwarenessEventSupplier(int i) {
   }
}
