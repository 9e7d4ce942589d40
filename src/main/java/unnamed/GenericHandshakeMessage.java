/*
 * Californium DTLS handshake message whose type is fixed at construction and whose body is
 * whatever getRawMessage() holds past a 12-byte prefix. The length and byte form are both derived
 * from that same raw array, so they stay consistent.
 */
package unnamed;

import java.util.Arrays;

import org.eclipse.californium.scandium.dtls.HandshakeType;

@MarkerAnnotation
public class GenericHandshakeMessage extends org.eclipse.californium.scandium.dtls.HandshakeMessage {

    public final HandshakeType handshakeType;

    public GenericHandshakeMessage(HandshakeType handshakeType) {
        this.handshakeType = handshakeType;
    }

    /**
     * Same as calling the constructor with the given type.
     */
    public static GenericHandshakeMessage of(HandshakeType type) {
        return new GenericHandshakeMessage(type);
    }

    @Override
    public byte[] fragmentToByteArray() {
        byte[] mMessage = getRawMessage();
        // Both fragmentToByteArray() and getMessageLength() drop the first 12 bytes of getRawMessage(). A 40-byte getRawMessage() gives 28. Fewer than 12
        // bytes makes copyOfRange throw.
        return Arrays.copyOfRange(mMessage, 12, mMessage.length);
    }

    @Override
    public String getImplementationTypePrefix() {
        return "Generic ";
    }

    @Override
    public int getMessageLength() {
        return getRawMessage().length - 12;
    }

    @Override
    public HandshakeType getMessageType() {
        return handshakeType;
    }
}
