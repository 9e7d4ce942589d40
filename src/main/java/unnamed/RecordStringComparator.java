/*
 * Orders elements by RecordUtils.compareDay on their string values. Non-String elements throw
 * ClassCastException, and the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.dsl.utils.RecordUtils;

import java.util.Comparator;

/**
 * 字符串比较器
 */
public final class RecordStringComparator implements Comparator {
    public RecordStringComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return RecordUtils.compareDay((String) o1, (String) o2);
    }

    public RecordStringComparator(int i) {
    }
}
