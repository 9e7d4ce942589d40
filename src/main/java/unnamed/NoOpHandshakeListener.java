/*
 * A HandshakeListener whose callbacks all have empty bodies. It fits where a listener is required
 * but handshake events need no handling, and it never throws the declared HandshakeException.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeException;
import org.eclipse.californium.scandium.dtls.p;

public class NoOpHandshakeListener implements HandshakeListener {
    public NoOpHandshakeListener() {}

    @Override
    public void onHandshakeStart(p session) {}

    @Override
    public void onFlightRetransmit(p session, int flight) {}

    @Override
    public void onHandshakeFailed(p session, Throwable error) {}

    @Override
    public void onHandshakeFinished(p session) throws HandshakeException {}

    @Override
    public void onHandshakeMessage(p session, HandshakeEventData message)
            throws HandshakeException {}

    public NoOpHandshakeListener(int i) {}
}
