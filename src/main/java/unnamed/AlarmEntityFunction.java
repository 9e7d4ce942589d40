/*
 * Adapts RecordUtils.mapAlarmEntity into a RecordUtils.Function by casting the argument to
 * AlarmEntity; other types throw ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.buildview.entity.AlarmEntity;
import com.huawei.hilink.framework.templateui.dsl.utils.RecordUtils;

public final class AlarmEntityFunction implements RecordUtils.Function {
    @Override
    public final Object apply(Object entity) {
        return RecordUtils.mapAlarmEntity((AlarmEntity) entity);
    }

}
