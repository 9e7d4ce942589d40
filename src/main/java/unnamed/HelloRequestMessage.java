/*
 * A DTLS HelloRequest handshake message with no body of its own: it reports the HELLO_REQUEST
 * type, 0 from i() and the shared EMPTY_PAYLOAD array from b().
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.HandshakeType;

/**
 * HelloRequest message.
 */
public final class HelloRequestMessage extends org.eclipse.californium.scandium.dtls.o {

	public HelloRequestMessage() {
	}

	@Override
	public HandshakeType k() {
		return HandshakeType.HELLO_REQUEST;
	}

	@Override
	public int i() {
		return 0;
	}

	@Override
	public byte[] b() {
		return AbstractToken.EMPTY_PAYLOAD;
	}

	// The argument is not used.
	public HelloRequestMessage(int i) {
	}

}
