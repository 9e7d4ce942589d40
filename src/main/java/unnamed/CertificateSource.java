/*
 * Turns a peer's DTLS certificate message into a CertificateResult, and reports the supported
 * certificate types, accepted X.500 issuers and a settable listener.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.eclipse.californium.scandium.dtls.CertificateType;

public interface CertificateSource
{
	/**
	 * Takes the DTLS certificate message along with the peer address, server names and three
	 * boolean flags.
	 */
	CertificateResult createConnection(ClientId clientId, org.eclipse.californium.scandium.util.ServerNames sslParams, InetSocketAddress keyconnectionString, boolean clientSide, boolean checkSubject, boolean truncatePath, org.eclipse.californium.scandium.dtls.CertificateMessage session);

	List<CertificateType> getCertificateTypes();

	List<X500Principal> getAcceptedIssuers();

	void setListener(ResultListener3 listener3);
}
