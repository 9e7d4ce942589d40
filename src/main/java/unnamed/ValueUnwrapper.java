/*
 * A raw Function that casts its argument to Wrapper.WrappedValue and returns its value field; any
 * other argument type throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

@SuppressWarnings("rawtypes")
public final class ValueUnwrapper implements Function {
        public ValueUnwrapper() {}

        @Override
        public final Object apply(Object t) {
            Wrapper.WrappedValue wrapper =
                (Wrapper.WrappedValue)t;
            return wrapper.value;
        }

        public ValueUnwrapper(int i) {}
    }
