/*
 * Raw Function that casts each input to Class and maps it through
 * ClassNameFilterInputStream.keyFor; a non-Class input throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

/**
 * 通过ClassNameFilterInputStream的keyFor方法映射给定的Class对象。
 */
public final class ClassNameFunction implements Function {
    public ClassNameFunction() {}

    @Override
    public final Object apply(final Object clazz) {
        return ClassNameFilterInputStream.keyFor((Class) clazz);
    }

    /**
     * The int argument is ignored.
     */
    public ClassNameFunction(int i) {}
}
