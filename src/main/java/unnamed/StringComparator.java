/*
 * Compares two objects by casting both to String and delegating to an external comparison method.
 * A non-String argument throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    public StringComparator() {
    }

    @Override
    public final int compare(Object str1, Object str2) {
        return com.huawei.hms.network.embedded.x6.a((String) str1, (String) str2);
    }

    public StringComparator(int i) {
    }
}
