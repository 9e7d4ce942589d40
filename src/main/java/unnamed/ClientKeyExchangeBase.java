/*
 * Abstract DTLS handshake message whose type is fixed, through a final getter, as
 * CLIENT_KEY_EXCHANGE; subclasses supply the message body.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeType;

public abstract class ClientKeyExchangeBase extends org.eclipse.californium.scandium.dtls.HandshakeMessage {

    public ClientKeyExchangeBase() {
    }

    @Override
    public final HandshakeType getMessageType() {
        return HandshakeType.CLIENT_KEY_EXCHANGE;
    }

    public ClientKeyExchangeBase(int i) {
    }
}
