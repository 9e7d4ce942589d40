/*
 * Forwards each chain and request unchanged to the static a method of the implemented interface
 * and returns its result.
 */
package unnamed;

import java.io.IOException;

public final class ChainInterceptor implements com.huawei.hms.network.embedded.q6 {
    public ChainInterceptor() {
    }

    @Override
    public final com.huawei.hms.network.embedded.t7 b(com.huawei.hms.network.embedded.x7 chain,
            com.huawei.hms.network.embedded.v7 request) throws IOException {
        return com.huawei.hms.network.embedded.q6.a(chain, request);
    }

    /**
     * The int argument is ignored, so this builds the same object as the no-argument constructor.
     */
    public ChainInterceptor(int i) {
    }
}
