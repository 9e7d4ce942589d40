package unnamed;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Utility methods for {@link Consumer} instances.
 */
public class IdentityConsumers {

    /**
     * The identity {@link Consumer consumer}
     */
    public static final Consumer IDENTITY_CONSUMER = Function.identity()::apply;

    /**
     * One shared instance serves every T, because its result is dropped and the argument is never
     * changed.
     */
    @SuppressWarnings("unchecked")
    public static <T> Consumer<T> identityConsumer() {
        return IDENTITY_CONSUMER;
    }

}
