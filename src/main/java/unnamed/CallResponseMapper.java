package unnamed;

import java.util.function.Function;

/**
 * Casts the input to okhttp3.Request, so any other argument type throws ClassCastException.
 */
public final class CallResponseMapper implements Function {
    public CallResponseMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return MessageDispatcher2.convertResponse((okhttp3.Request) obj);
    }

    public CallResponseMapper(int i) {
    }
}
