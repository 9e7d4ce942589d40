/*
 * Raw Predicate that casts each element to the device card entity type and returns
 * DeviceFilterManager.isNextNewDevice for it; an element of any other type throws
 * ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.Predicate;

public final class DeviceFilterPredicate implements Predicate {
   public DeviceFilterPredicate() {
   }

   @Override
   public final boolean test(Object entity) {
      return DeviceFilterManager.isNextNewDevice((HiPlayDeviceCardEntity)entity);
   }

   public DeviceFilterPredicate(int i) {
   }
}
