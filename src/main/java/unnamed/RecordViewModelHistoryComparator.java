/*
 * Orders DeviceHistoryEntity items by delegating to RecordViewModel.compare.
 */
package unnamed;

import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.templateui.buildview.view.recordview.RecordViewModel;

import java.util.Comparator;

public final class RecordViewModelHistoryComparator implements Comparator
{

    public RecordViewModelHistoryComparator()
    {
    }

    @Override
    public final int compare(Object left, Object right)
    {
        // Both arguments must be DeviceHistoryEntity, or the casts throw ClassCastException.
        return RecordViewModel.compare((DeviceHistoryEntity) left, (DeviceHistoryEntity) right);
    }

    /**
     * The int argument is ignored.
     */
    public RecordViewModelHistoryComparator(int i)
    {
    }
}
