/*
 * Represents a DTLS handshake message of type SERVER_HELLO_DONE that has no body: its fragment is
 * an empty array and its length is zero.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeType;

/**
 * ServerHello Done message.
 */
public final class ServerHelloDoneMessage extends org.eclipse.californium.scandium.dtls.HandshakeMessage {

    public ServerHelloDoneMessage() {
    }

    @Override
    public HandshakeType getMessageType() {
        return HandshakeType.SERVER_HELLO_DONE;
    }

    @Override
    public byte[] fragmentToByteArray() {
        return org.eclipse.californium.elements.util.Bytes.EMPTY;
    }

    @Override
    public int getMessageLength() {
        return 0;
    }

    /**
     * The int argument is ignored, so this builds the same empty message.
     */
    public ServerHelloDoneMessage(int i) {
    }
}
