/*
 * Implements HandshakeListener with empty methods, so registering it ignores every DTLS handshake
 * event: start, retransmitted flights, failures, finishes and single messages. Neither constructor
 * keeps state, and the int argument is ignored.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeException;
import org.eclipse.californium.scandium.dtls.Handshaker;

public class NoOpHandshakeListener implements HandshakeListener {
    public NoOpHandshakeListener() {}

    @Override
    public void onHandshakeStart(Handshaker session) {}

    @Override
    public void onFlightRetransmit(Handshaker session, int flight) {}

    @Override
    public void onHandshakeFailed(Handshaker session, Throwable error) {}

    @Override
    public void onHandshakeFinished(Handshaker session) throws HandshakeException {}

    @Override
    public void onHandshakeMessage(Handshaker session, HandshakeEventData message)
            throws HandshakeException {}

    public NoOpHandshakeListener(int i) {}
}
