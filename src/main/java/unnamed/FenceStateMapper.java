/*
 * Function that casts each input to FenceState and returns its g() result; any other input type
 * throws ClassCastException.
 */
package unnamed;

import com.huawei.hiai.awareness.client.FenceState;

import java.util.function.Function;

public final class FenceStateMapper implements Function {
    public FenceStateMapper() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object fenceState) {
        return ((FenceState) fenceState).g();
    }

    public FenceStateMapper(int ignored) {
    }
}
