/*
 * A handshake message that reports type SERVER_HELLO_DONE; k, b and i each return a fixed value,
 * so instances carry no state.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeType;

/**
 * ServerHello Done message.
 */
public final class ServerHelloDoneMessage extends org.eclipse.californium.scandium.dtls.o {

    public ServerHelloDoneMessage() {
    }

    @Override
    public HandshakeType k() {
        return HandshakeType.SERVER_HELLO_DONE;
    }

    @Override
    public byte[] b() {
        return AbstractToken.EMPTY_BYTES;
    }

    @Override
    public int i() {
        return 0;
    }

    /**
     * The int argument is ignored.
     */
    public ServerHelloDoneMessage(int i) {
    }
}
