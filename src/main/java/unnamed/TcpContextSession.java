/*
 * A ContextSession on one static key, "tcp context", defaulting to TcpContextDefaults.DEFAULT.
 */
package unnamed;

public class TcpContextSession extends ContextSession {
    public static final ContextKey<ContextValue<?>> tcpContextKey = new ContextKey<>("tcp context").

            withDefault(TcpContextDefaults.DEFAULT);


    public TcpContextSession() {
        super(tcpContextKey, false);
    }
}
