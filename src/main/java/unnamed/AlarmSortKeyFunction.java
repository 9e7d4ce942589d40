/*
 * A Function that yields an alarm's getTime value as a Long, for use with comparators; the int
 * constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.buildview.entity.AlarmEntity;

import java.util.function.Function;

/**
 * Sort key of an alarm: its time.
 */
public final class AlarmSortKeyFunction implements Function<AlarmEntity, Long> {
    public AlarmSortKeyFunction() {
    }

    public AlarmSortKeyFunction(int i) {
    }

    @Override
    public Long apply(AlarmEntity entity) {
        return entity.getTime();
    }
}
