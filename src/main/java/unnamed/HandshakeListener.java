package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeException;
import org.eclipse.californium.scandium.dtls.Handshaker;

/**
 * Listener for handshake events.
 */
public interface HandshakeListener {

    /**
     * Handshake has started.
     *
     * @param handshaker handshaker performing the handshake
     */
    void onHandshakeStart(Handshaker handshaker);

    /**
     * Flight retransmission.
     *
     * @param handshaker      handshaker performing the handshake
     * @param retransmitCount number of retransmit
     */
    void onFlightRetransmit(Handshaker handshaker, int retransmitCount);

    /**
     * Handshake has failed.
     *
     * @param handshaker handshaker performing the handshake
     * @param error      throwable cause of failure.
     */
    void onHandshakeFailed(Handshaker handshaker, Throwable error);

    /**
     * Handshake has finished.
     *
     * @param handshaker handshaker performing the handshake
     * @throws HandshakeException if the handshake is to be considered unsuccessful
     */
    void onHandshakeFinished(Handshaker handshaker) throws HandshakeException;

    /**
     * Handshake message received.
     *
     * @param handshaker handshaker performing the handshake
     * @param message    received handshake message
     * @throws HandshakeException problem preventing the further operation
     */
    void onHandshakeMessage(Handshaker handshaker, DtlsHandshakeMessage message) throws HandshakeException;

}
