/*
 * Implements Function by returning its input unchanged; the int constructor argument is ignored.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class IdentityFunction2 implements Function {
    public IdentityFunction2() {
    }

    @Override
    public final Object apply(Object input) {
        return input;
    }

    public IdentityFunction2(int ignored) {
    }
}
