/*
 * Orders DeviceHistoryEntity objects by handing each pair to RecordModel.compare; other element
 * types fail with a ClassCastException. The constructor's int argument is ignored.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryEntity;

import java.util.Comparator;

public final class RecordModelHistoryComparator implements Comparator {
    public RecordModelHistoryComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return RecordModel.compare((DeviceHistoryEntity) first, (DeviceHistoryEntity) second);
    }

    public RecordModelHistoryComparator(int kind) {
    }
}
