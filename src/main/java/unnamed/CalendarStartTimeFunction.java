/*
 * Maps each CalendarEvent to its start time as a long; any other argument fails the cast.
 */
package unnamed;

import com.huawei.wisefunction.bean.CalendarEvent;

import java.util.function.ToLongFunction;

public final class CalendarStartTimeFunction implements ToLongFunction {

    @Override
    public final long applyAsLong(Object object) {
        return ((CalendarEvent) object).getStartTime();
    }

    public CalendarStartTimeFunction(int i) {
    }
}
