/*
 * Represents a DTLS HelloRequest handshake message with no body: it reports the HELLO_REQUEST type
 * and a length of zero, and returns an empty byte array as its fragment.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeType;

/**
 * HelloRequest message.
 */
public final class HelloRequestMessage extends org.eclipse.californium.scandium.dtls.HandshakeMessage {

	public HelloRequestMessage() {
	}

	@Override
	public HandshakeType getMessageType() {
		return HandshakeType.HELLO_REQUEST;
	}

	@Override
	public int getMessageLength() {
		return 0;
	}

	@Override
	public byte[] fragmentToByteArray() {
		return org.eclipse.californium.elements.util.Bytes.EMPTY;
	}

	// The argument is not used.
	public HelloRequestMessage(int i) {
	}

}
