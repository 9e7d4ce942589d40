/*
 * Handshake message that carries only its handshake type, created directly or through of, and
 * labels itself "Generic ". Its byte and length overrides both drop the first 12 bytes of what m()
 * returns, so the two always agree.
 */
package unnamed;

import java.util.Arrays;

import org.eclipse.californium.scandium.dtls.HandshakeType;

@MarkerAnnotation
public class GenericHandshakeMessage extends org.eclipse.californium.scandium.dtls.o {

    public final HandshakeType handshakeType;

    public GenericHandshakeMessage(HandshakeType handshakeType) {
        this.handshakeType = handshakeType;
    }

    public static GenericHandshakeMessage of(HandshakeType type) {
        return new GenericHandshakeMessage(type);
    }

    @Override
    public byte[] b() {
        byte[] mMessage = m();
        // m() must return at least 12 bytes, or copyOfRange throws. Example: 20 bytes give an
        // 8-byte copy, and i() then reports 8.
        return Arrays.copyOfRange(mMessage, 12, mMessage.length);
    }

    @Override
    public String h() {
        return "Generic ";
    }

    @Override
    public int i() {
        return m().length - 12;
    }

    @Override
    public HandshakeType k() {
        return handshakeType;
    }
}
