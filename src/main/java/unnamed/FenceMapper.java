package unnamed;

import com.huawei.hiai.awareness.client.AwarenessFence;

import java.util.function.Function;

/**
 * Maps an AwarenessFence to the FenceState it carries. Every element must be an AwarenessFence;
 * anything else throws ClassCastException.
 */
public final class FenceMapper implements Function {
    public FenceMapper() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object fence) {
        return ((AwarenessFence) fence).c;
    }

    /**
     * The argument is ignored.
     */
    public FenceMapper(int ignored) {
    }
}
