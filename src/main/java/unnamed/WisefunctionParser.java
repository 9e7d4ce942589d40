/*
 * Casts each argument to String and returns the result of j.b.b on it.
 */
package unnamed;

import java.util.function.Function;

public final class WisefunctionParser implements Function {
    public WisefunctionParser() {
    }

    @Override
    public final Object apply(Object str) {
        return com.huawei.wisefunction.engine.j.b.b((String) str);
    }
}
