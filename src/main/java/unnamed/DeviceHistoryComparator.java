/*
 * Raw Comparator that casts both operands to DeviceHistoryEntity and delegates ordering to
 * RecordExpandViewModel.compareHistory; any other element type throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.templateui.dsl.template.record.viewmodel.RecordExpandViewModel;

import java.util.Comparator;

public final class DeviceHistoryComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        DeviceHistoryEntity first = (DeviceHistoryEntity) o1;
        DeviceHistoryEntity second = (DeviceHistoryEntity) o2;

        return RecordExpandViewModel.compareHistory(first, second);
    }
}
