/*
 * Maps a ValueHolder to its getValue result; any other input fails the cast.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class ExtractorFunction implements Function {
    @Override
    public final Object apply(Object o) {
        return ((ValueHolder) o).getValue();
    }
}
