/*
 * Sets up a KeyedContext over TLS_CONTEXT, a key set named "tls context" that holds the base key
 * plus the primary and secondary TLS keys.
 */
package unnamed;

public class TlsContextSpec
        extends KeyedContext {
    public static final ContextKeySet<ContextKey<?>> TLS_CONTEXT = new ContextKeySet<ContextKey<?>>("tls context").with(CommonContextKeys.BASE_KEY).with(TlsContextKeys.PRIMARY_KEY).with(TlsContextKeys.SECONDARY_KEY);

    public TlsContextSpec() {
        super(TLS_CONTEXT, false);
    }
}
