/*
 * A Function that casts its argument to ju4 and returns its i() result.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class KeyExtractor implements Function {
    public KeyExtractor() {}

    @Override
    public final Object apply(Object object) {
        return ((ju4) object).i();
    }

    public KeyExtractor(int i) {}
}
